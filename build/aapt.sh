#!/usr/bin/env bash
# Makes R (it.ixnenex.sgtv.R, unnamed.R and each AAR's R) and the resource package with Debian's
# aapt, from src/main/res and the AARs' res, then tells Robolectric where they are.
set -euo pipefail
aars=$1 rdir=$2 target=$3 test_classes=$4
base=$(cd "$(dirname "$0")/.." && pwd)
res_args=() packages=unnamed
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  fixed="$d/res-fixed"
  if [ ! -d "$fixed" ]; then
    cp -r "$d/res" "$fixed"
    # Debian's aapt reads older resource XML: no format= on android: attrs in declare-styleable,
    # ids as <item type="id">, and ids declared where they are first named.
    find "$fixed" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' \
      -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    find "$fixed" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
  res_args+=(-S "$fixed")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  packages="$packages:$pkg"
done
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$packages" -J "$rdir" -F "$target/resources.ap_"
# The pom excludes the first commit's it/ixnenex/sgtv/R.java from every source root, so the app's
# own R goes to a folder of its own, which javac reads as its -sourcepath.
mkdir -p "$rdir-app/it/ixnenex/sgtv"
mv "$rdir/it/ixnenex/sgtv/R.java" "$rdir-app/it/ixnenex/sgtv/R.java"
mkdir -p "$test_classes/com/android/tools"
cat > "$test_classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=it.ixnenex.sgtv
PROPS
