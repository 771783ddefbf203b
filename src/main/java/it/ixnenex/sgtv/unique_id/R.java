package it.ixnenex.sgtv.unique_id;

public final class R {

    private R() {
    }
}
