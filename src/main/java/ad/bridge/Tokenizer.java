/*
 * Splits an expression string into a list of Token objects in one left-to-right scan. Punctuation
 * becomes single-symbol tokens, pairs such as <=, ++ and && become combined tokens, and quoted
 * text becomes STRING or character-code tokens. Runs matched by the word, decimal, integer and hex
 * patterns become their own tokens. Tokens come from a lazily created shared TokenCache and are
 * reused when it is prebuilt. findAt does all pattern matching, and bad input is logged before the
 * scan goes on one character later.
 */
package ad.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Tokenizer {
    /**
     * When set, findAt reuses one Matcher per Pattern from matcherCache instead of creating one
     * each call.
     */
    public static volatile boolean useMatcherCache;
    public static final Pattern wordPattern;
    public static final Pattern doubleQuotedPattern;
    public static final Pattern singleQuotedPattern;
    public static final Pattern numberPattern;
    public static final Pattern hexPattern;
    public static final Pattern decimalPattern;
    public static final Caches.ThreadLocalCache matcherCache;

    static {
        StringFog.decrypt("", "");
        wordPattern = Pattern.compile(StringFog.decrypt("", ""));
        doubleQuotedPattern = Pattern.compile(StringFog.decrypt("", ""));
        singleQuotedPattern = Pattern.compile(StringFog.decrypt("", ""));
        numberPattern = Pattern.compile(StringFog.decrypt("", ""));
        hexPattern = Pattern.compile(StringFog.decrypt("", ""));
        decimalPattern = Pattern.compile(StringFog.decrypt("",
                ""));
        matcherCache = new Caches.ThreadLocalCache(14);
    }

    // Returns the first match of the pattern found from the given index on, or null.
    public static String findAt(String text, Pattern pattern, int start) {
        Matcher matcher;
        if (useMatcherCache) {
            // Reuse one matcher per pattern from the cached map
            Map map = (Map) matcherCache.get();
            matcher = (Matcher) map.get(pattern);
            if (matcher == null) {
                matcher = pattern.matcher("");
                map.put(pattern, matcher);
            }
            // reset binds the reused matcher to the new text and clears its earlier state before
            // the region is set.
            matcher.reset(text);
        } else {
            matcher = pattern.matcher(text);
        }
        // Limits the search to index start through the end; a start outside 0..length throws
        // IndexOutOfBoundsException, and find may match past start, not only at it.
        matcher.region(start, text.length());
        if (matcher.find()) {
            return text.substring(matcher.start(), matcher.end());
        }
        return null;
    }

    public static ArrayList tokenize(String source, String context, String text) {
        TokenCache cache;
        // Check and creation happen under the TokenCache class lock, so concurrent callers all get
        // one instance.
        synchronized (TokenCache.class) {
            cache = TokenCache.instance;
            if (cache == null) {
                cache = new TokenCache();
                TokenCache.instance = cache;
            }
        }
        ArrayList tokens = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            char current = text.charAt(i);
            // nextIndex defaults to one past the current character, and branches that consume more
            // overwrite it; next is '\0' at the end, so two-character checks fail on the last
            // character.
            int nextIndex = i + 1;
            char next;
            if (nextIndex < text.length()) {
                next = text.charAt(nextIndex);
            } else {
                next = '\0';
            }
            switch (current) {
                // Newlines are skipped without a token; other whitespace is skipped in the default
                // branch.
                case '\n':
                    break;
                case '[':
                case ']':
                case '%':
                case '(':
                case ')':
                case '*':
                case ',':
                case '.':
                case '/':
                case ':':
                case ';':
                case '?':
                case '{':
                case '}':
                    // A prebuilt cache supplies the shared token from singleChars, indexed by the
                    // character code; otherwise a new SYMBOL token is made.
                    tokens.add(!cache.prebuilt
                            ? new Token(TokenType.SYMBOL, String.valueOf(current))
                            : cache.singleChars[current]);
                    break;
                case '!':
                case '<':
                case '=':
                case '>':
                    // Comparison operators may be followed by '='
                    if (next == '=') {
                        tokens.add(cache.combined(current, next));
                        nextIndex = i + 2;
                    } else {
                        tokens.add(!cache.prebuilt
                                ? new Token(TokenType.SYMBOL, String.valueOf(current))
                                : cache.singleChars[current]);
                    }
                    break;
                case '+':
                case '-':
                    // Increment and decrement operators
                    if (next == current) {
                        tokens.add(cache.combined(current, next));
                        nextIndex = i + 2;
                    } else {
                        tokens.add(!cache.prebuilt
                                ? new Token(TokenType.SYMBOL, String.valueOf(current))
                                : cache.singleChars[current]);
                    }
                    break;
                case '\'': {
                    String quoted = findAt(text, singleQuotedPattern, i);
                    // An unterminated quote is logged with its position, and only the quote
                    // character is skipped.
                    if (quoted == null) {
                        ErrorLogger.logError(AdLog.build("", "", source),
                                AdLog.format("", "", context,
                                        new StringBuilder()
                                                .append(StringFog.decrypt("",
                                                        "")).append(i)), null, null);
                        break;
                    }
                    // Strips the two quotes, and nextIndex then skips the content plus both
                    // quotes: 'ab' at index 3 gives content "ab" and next index 7.
                    String content = quoted.substring(1, quoted.length() - 1);
                    Token token;
                    // 'A' yields a NUMERIC token "65" from literalMap, while longer content
                    // becomes a STRING token from quotedMap.
                    if (content.length() == 1) {
                        // A single character literal becomes its character code
                        String code = String.valueOf((int) content.charAt(0));
                        synchronized (cache) {
                            token = cache.lookup(cache.literalMap, TokenType.NUMERIC, code);
                        }
                    } else {
                        synchronized (cache) {
                            token = cache.lookup(cache.quotedMap, TokenType.STRING, content);
                        }
                    }
                    tokens.add(token);
                    nextIndex = i + content.length() + 2;
                    break;
                }
                case '"': {
                    String quoted = findAt(text, doubleQuotedPattern, i);
                    if (quoted == null) {
                        ErrorLogger.logError(AdLog.build("", "", source),
                                AdLog.format("", "", context,
                                        new StringBuilder()
                                                .append(StringFog.decrypt("",
                                                        "")).append(i)), null, null);
                        break;
                    }
                    String content = quoted.substring(1, quoted.length() - 1);
                    Token token;
                    synchronized (cache) {
                        // Double-quoted text is always a STRING token, even with one character,
                        // unlike the single-quoted case.
                        token = cache.lookup(cache.quotedMap, TokenType.STRING, content);
                    }
                    tokens.add(token);
                    nextIndex = i + content.length() + 2;
                    break;
                }
                case '&':
                case '|':
                    // A doubled "&&" or "||" becomes one combined token, moving two characters.
                    if (next == current) {
                        tokens.add(cache.combined(current, next));
                        nextIndex = i + 2;
                        break;
                    }
                    // a single '&' or '|' is handled like any other character
                default: {
                    if (Character.isWhitespace(current)) {
                        break;
                    }
                    // Patterns are tried in the order word, then integer, then hex, and the first
                    // non-empty match wins.
                    String word = findAt(text, wordPattern, i);
                    if (!TextUtils.isEmpty(word)) {
                        int end = word.length() + i;
                        // A word directly followed by '.' is first retried as a decimal from the
                        // same start; if that fails the word stands and '.' becomes a symbol on
                        // the next pass.
                        if (end < text.length() && text.charAt(end) == '.') {
                            String decimal = findAt(text, decimalPattern, i);
                            if (!TextUtils.isEmpty(decimal)) {
                                // Decimal tokens are created fresh each time rather than taken
                                // from the cache.
                                tokens.add(new Token(TokenType.DECIMAL, decimal));
                                nextIndex = i + decimal.length();
                                break;
                            }
                        }
                        Token token;
                        synchronized (cache) {
                            if (!cache.prebuilt) {
                                // Without a prebuilt cache the type is chosen here: either
                                // reserved word gives RESERVED, a listed keyword gives KEYWORD,
                                // and anything else gives IDENTIFIER.
                                token = new Token(!TokenCache.firstReserved.equals(word)
                                        && !TokenCache.secondReserved.equals(word)
                                        ? TokenCache.keywords.contains(word) ? TokenType.KEYWORD : TokenType.IDENTIFIER
                                        : TokenType.RESERVED, word);
                            } else {
                                // With a prebuilt cache the word is looked up in wordMap, passing
                                // IDENTIFIER as the type argument.
                                token = cache.lookup(cache.wordMap, TokenType.IDENTIFIER, word);
                            }
                        }
                        tokens.add(token);
                        nextIndex = i + word.length();
                        break;
                    }
                    String number = findAt(text, numberPattern, i);
                    if (!TextUtils.isEmpty(number)) {
                        Token token;
                        synchronized (cache) {
                            // Integers share literalMap with hex and character-code literals but
                            // carry the INTEGER type.
                            token = cache.lookup(cache.literalMap, TokenType.INTEGER, number);
                        }
                        tokens.add(token);
                        nextIndex = i + number.length();
                        break;
                    }
                    String hex = findAt(text, hexPattern, i);
                    if (!TextUtils.isEmpty(hex)) {
                        Token token;
                        synchronized (cache) {
                            token = cache.lookup(cache.literalMap, TokenType.NUMERIC, hex);
                        }
                        tokens.add(token);
                        nextIndex = i + hex.length();
                        break;
                    }
                    // Nothing matched: the character and its index are logged, and the scan skips
                    // that one character.
                    ErrorLogger.logError(AdLog.build("", "", source),
                            AdLog.format("", "", context,
                                    new StringBuilder()
                                            .append(StringFog.decrypt("",
                                                    "")).append(current)
                                            .append(StringFog.decrypt("",
                                                    "")).append(i)), null, null);
                    break;
                }
            }
            i = nextIndex;
        }
        return tokens;
    }
}
