package com.i2.explore.jasper.api;

/**
 * Provides support for per-session states within each session. Note that if a program
 * does not require multi-state functionality, it can ignore the many of methods and values
 * defined within this class.
 *
 */
public interface StateBuiltin extends MutableBuiltin
{
    /**
     * Contains a list of symbolic IDs for special states that vectored via
     * special values passed into <code>createLink()</code>.
     * <p>
     * <ul>
     * <li> 
     * Id.NEW
     * If the caller uses <code>Id.NEW</code>, a new State is vectored
     * when the link is dereferenced.  This new State will be the current State.
     * </li>
     * <li> 
     * Id.POP
     * Tells the system to "pop" the current state context and go back to the previous state.
     * </li>
     * <li>
     * If the caller uses <code>Id.RESET</code>, then all states are reset.  Note
     * that the logic of setting request values will still be run.
     * </li>
     * </ul>
     * </p>
     */
    class Id
    {
        /** ID code to be passed into createLink, signifying that
         * a new state should be created by this call. */
        public static final Id NEW   = new Id(-1);

        /** ID code to be passed into createLink, signifying that
         * this link will unwind the current state
         * context and go back to the previous state. */
        public static final Id POP = new Id(-2);

        /** ID code to be passed into createLink, signifying that
         * all current states in this session should be reset */
        public static final Id RESET = new Id(-3);

        private int _id;

        /**
         * Any int is accepted. NEW, POP and RESET use -1, -2 and -3.
         */
        public Id(int id) {
            _id = id;
        }

        /**
         * Equality is by the int only, so new Id(-2).equals(POP) is true. Null or a non-Id gives
         * false.
         */
        public boolean equals(Object o) {
            if (o instanceof StateBuiltin.Id == false)
                return false;
            StateBuiltin.Id stateId = (StateBuiltin.Id)o;
            return getId() == stateId.getId();
        }

        public int getId() {
            return _id;
        }
        
       
    }

    /**
     * The int form used by SessionBuiltin.setState and getState.
     */
    int    getId();

}
