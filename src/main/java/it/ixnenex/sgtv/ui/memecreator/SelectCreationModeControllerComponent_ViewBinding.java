/*
 * Fills the seven view fields of SelectCreationModeControllerComponent from the source view by
 * resource id, and nulls them on unbind. Four of them, the two buttons and both loaders, are taken
 * as plain Views. The other three are looked up with their image, video and text types. The fields
 * are written directly, so they cannot be private.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class SelectCreationModeControllerComponent_ViewBinding implements Unbinder {
    private SelectCreationModeControllerComponent target;

    public SelectCreationModeControllerComponent_ViewBinding(SelectCreationModeControllerComponent target, View source) {
        this.target = target;

        target.btnStaticMeme = ViewFinder.findRequiredView(source, R.id.btn_static_meme, "field 'btnStaticMeme'");
        target.btnGifMeme = ViewFinder.findRequiredView(source, R.id.btn_gif_meme, "field 'btnGifMeme'");
        target.ivStaticMode = ViewFinder.findRequiredViewAsType(source, R.id.iv_static_mode, "field 'ivStaticMode'", ImageView.class);
        target.videoView = ViewFinder.findRequiredViewAsType(source, R.id.vv_gif_mode, "field 'videoView'", VideoView.class);
        target.staticSampleLoader = ViewFinder.findRequiredView(source, R.id.static_image_loader, "field 'staticSampleLoader'");
        // The gif sample loader field is filled from the avatar_loader id, so the layout must
        // carry that id.
        target.gifSampleLoader = ViewFinder.findRequiredView(source, R.id.avatar_loader, "field 'gifSampleLoader'");
        target.tvMemeMoreInfos = ViewFinder.findRequiredViewAsType(source, R.id.tv_meme_information, "field 'tvMemeMoreInfos'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectCreationModeControllerComponent target = this.target;
        // A second unbind throws because the first one dropped the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnStaticMeme = null;
        target.btnGifMeme = null;
        target.ivStaticMode = null;
        target.videoView = null;
        target.staticSampleLoader = null;
        target.gifSampleLoader = null;
        target.tvMemeMoreInfos = null;
    }
}
