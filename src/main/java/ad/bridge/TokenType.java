package ad.bridge;

/** The kinds of a script's tokens. */
public enum TokenType {
    SYMBOL, IDENTIFIER, KEYWORD, RESERVED, STRING, INTEGER, DECIMAL, NUMERIC, BOOLEAN, END
}
