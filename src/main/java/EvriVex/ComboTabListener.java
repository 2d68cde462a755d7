package EvriVex;

/**
 * Callbacks between ComboTab and its sub-panels; both default to no-ops, so implementers override
 * only what they use.
 */
public interface ComboTabListener {

    default void toolbarAction(int actionType) {
        // DO NOTHING
    }

    default void toolbarStatus(int status) {
        // DO NOTHING
    }
}
