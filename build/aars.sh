#!/usr/bin/env bash
# Unpacks each AAR that Maven copied (one folder an artifact) and puts its classes on the class
# path: main AARs into target/classes, test-only ones into target/test-classes.
set -euo pipefail
aars=$1 classes=$2 test_classes=$3
unpack() { # folder, class output
  local d=$1 out=$2
  [ -f "$d/.unpacked" ] && return 0
  (cd "$d" && unzip -qo ./*.aar)
  mkdir -p "$out"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
  touch "$d/.unpacked"
}
for d in "$aars"/*/; do unpack "$d" "$classes"; done
for d in "$aars-test"/*/; do
  [ -d "$aars/$(basename "$d")" ] || unpack "$d" "$test_classes"
done
