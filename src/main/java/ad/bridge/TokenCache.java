package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The tokens the tokenizer made before, so that each text gives one token; with the cache on, the
 * one-character symbols are made up front.
 */
public final class TokenCache {
    public static volatile boolean enabled;
    public static TokenCache instance;
    public static final String firstReserved = StringFog.decrypt("", "");
    public static final String secondReserved = StringFog.decrypt("", "");
    public static final HashSet keywords = new HashSet(Arrays.asList(StringFog.decrypt("", "")));
    public final boolean prebuilt;
    public final Token[] singleChars = new Token[128];
    public final HashMap literalMap = new HashMap();
    public final HashMap quotedMap = new HashMap();
    public final HashMap wordMap = new HashMap();
    public final HashMap combinedMap = new HashMap();

    public TokenCache() {
        prebuilt = enabled;
        if (prebuilt) {
            for (char c = 0; c < singleChars.length; c++) {
                singleChars[c] = new Token(TokenType.SYMBOL, String.valueOf(c));
            }
        }
    }

    public synchronized Token combined(char first, char second) {
        return lookup(combinedMap, TokenType.SYMBOL, String.valueOf(first) + second);
    }

    /** The cached token of the text; a word is a keyword, a reserved word or a name. */
    public Token lookup(HashMap map, TokenType type, String text) {
        Token token = (Token) map.get(text);
        if (token == null) {
            if (map == wordMap) {
                type = firstReserved.equals(text) || secondReserved.equals(text) ? TokenType.RESERVED
                        : keywords.contains(text) ? TokenType.KEYWORD : TokenType.IDENTIFIER;
            }
            token = new Token(type, text);
            map.put(text, token);
        }
        return token;
    }
}
