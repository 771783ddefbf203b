package it.ixnenex.sgtv.shared_preference_alternative;

public final class R {

    private R() {
    }
}
