package it.ixnenex.sgtv.nielsen;

public final class R {

    private R() {
    }
}
