package unnamed;

import it.ixnenex.sgtv.ui.settings.SettingsLayout;

/**
 * Presenter of the settings screen: the layout writes each setting itself, so this only holds the
 * view it is given.
 */
public class SettingsPresenter extends BasePresenter<SettingsLayout> {
    public void setView(SettingsLayout view) {
        attachView(view);
    }
}
