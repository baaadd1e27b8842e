/*
 * Identifier kinds, each with an explicit code matching its declaration order from 0 to 3.
 */
package app.survey;

public enum IdentifierType {
    ADVERTISING(0),
    SESSION(1),
    USER_ID(2),
    PERSISTENT(3);

    public final int code;

    private IdentifierType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
