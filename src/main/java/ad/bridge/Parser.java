/*
 * Turns a list of Token objects into interned Statement and Expression trees by recursive descent.
 * A Parser instance keeps one cursor, pos, into the token list. nextToken advances the cursor,
 * peekToken reads without moving it, and many steps read one token ahead and undo it with pos--
 * when it does not fit. Expressions descend in this order: parseConditional, parseLogicalOr,
 * parseComparison, parseAdditive, parseTerm, parseSuffix, parsePrimary. Each level handles one
 * group of operators and passes anything else down to the next level. Every node built goes
 * through internExpression or internStatement, which share two static maps across all Parser
 * instances.
 */
package ad.bridge;

import android.util.Pair;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rules.ArgumentRule;
import messages.LogMessageBuilder;

/**
 * Nothing in this class resets pos, errorOffset or nestingDepth, so an instance walks one token
 * list onward from wherever pos stands.
 */
public final class Parser {
    public static final String IF_KEYWORD;
    public static final String ELSE_KEYWORD;
    public static final String FOR_KEYWORD;
    public static final String WHILE_KEYWORD;
    public static final String RETURN_KEYWORD;
    public static final String BREAK_KEYWORD;
    public static final String CONTINUE_KEYWORD;
    public static final String BLOCK_START;
    public static final String TRY_KEYWORD;
    public static final String CATCH_KEYWORD;
    public static final String NULL_KEYWORD;
    public static final String SPECIAL_NAME;
    public static final String IMPORT_KEYWORD;
    /**
     * Maps each interned Expression to itself, using the node classes' equals and hashCode.
     * Nothing in this class removes entries, so the map grows with every distinct node parsed.
     */
    public static final HashMap exprCache;
    /**
     * Holds interned Statement nodes the same way exprCache holds expressions, and is likewise
     * never cleared here.
     */
    public static final HashMap stmtCache;
    /**
     * Index of the next token nextToken will return; peekToken reads it without advancing.
     */
    public int pos = 0;
    /**
     * The number handed to every SyntaxException. It counts parsed block statements and block
     * closings, not tokens.
     */
    public int errorOffset = 0;
    /**
     * Current block depth; parseBlock raises it while parsing a block's statements, and
     * IfStatement records the value in force when it is built.
     */
    public byte nestingDepth = 0;

    /**
     * Builds a syntax-error message from a prefix, the expected text, optional context, the actual
     * text and an optional hint; callers pass the result to fail.
     */
    public static String formatError(String expected, String actual, Object context, String hint) {
        // A null context adds nothing to the message; any other object is added through string
        // concatenation and so through its toString.
        String contextText = context != null ? StringFog.decrypt("", "") + context : "";
        StringBuilder builder = new StringBuilder();
        builder.append(StringFog.decrypt("", ""));
        builder.append(expected);
        builder.append(contextText);
        AdLog.appendTo("", "", actual, builder);
        // A null hint also adds nothing, so callers may pass null or a real hint.
        return builder.append(hint != null ? LogMessageBuilder.build("", "", hint) : "").toString();
    }

    // Returns the cached equal statement if there is one, otherwise caches this one.
    public static Statement internStatement(Statement statement) {
        HashMap cache = Parser.stmtCache;
        Statement cached = (Statement) cache.get(statement);
        // A miss stores the new node as its own key and value, so later equal nodes return this
        // exact instance.
        if (cached == null) {
            cache.put(statement, statement);
            return statement;
        }
        return cached;
    }

    // Returns the cached equal expression if there is one, otherwise caches this one.
    public static Expression internExpression(Expression expression) {
        HashMap cache = Parser.exprCache;
        Expression cached = (Expression) cache.get(expression);
        if (cached == null) {
            cache.put(expression, expression);
            return expression;
        }
        return cached;
    }

    /**
     * Expects the block's opening token to be consumed already (both callers do so) and reads
     * statements until the closing token. The depth captured in b is this block's own depth,
     * recorded in the BlockStatement.
     */
    public final BlockStatement parseBlock(ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList();
        // The depth is raised before the statements are parsed, so nested blocks and if statements
        // inside see a higher value.
        byte b = (byte) (this.nestingDepth + 1);
        this.nestingDepth = b;
        Token peekToken = peekToken(arrayList);
        // Only peeks, so the closing token stays unread until the loop ends; each statement parsed
        // also advances errorOffset.
        while (!peekToken.text.equals(StringFog.decrypt("", ""))) {
            this.errorOffset++;
            arrayList2.add(parseStatement(arrayList));
            peekToken = peekToken(arrayList);
        }
        // Consumes the closing token found by the last peek, then restores the depth the caller
        // had.
        this.pos++;
        this.errorOffset++;
        this.nestingDepth = (byte) (this.nestingDepth - 1);
        BlockStatement block = new BlockStatement(arrayList2, b);
        return (BlockStatement) internStatement(block);
    }

    /**
     * Called after a member-access token has been consumed. It reads a member name and then
     * decides from the next token among three shapes: a plain member access, a call, or a call
     * preceded by a list parsed with GenericArgumentRule.
     */
    public final Expression parseCallSuffix(Expression expression, ArrayList arrayList) {
        Token nextToken = nextToken(arrayList);
        ArrayList args = null;
        // The member name must be an IDENTIFIER token; anything else throws at once with the
        // offending token in the message.
        if (nextToken.type != TokenType.IDENTIFIER) {
            throw new SyntaxException(errorOffset, StringFog.decrypt("", "") + nextToken, null);
        }
        Token nextToken2 = nextToken(arrayList);
        // When this token matches, a GenericArgumentRule list and its closing token are read
        // first, and control then falls through to the ordinary argument list below. Otherwise
        // args stays null.
        if (nextToken2.text.equals(StringFog.decrypt("", ""))) {
            args = parseDelimited(arrayList, StringFog.decrypt("", ""), new GenericArgumentRule(this));
            String decrypt = StringFog.decrypt("", "");
            String decrypt2 = StringFog.decrypt("", "");
            expectTokenValue(nextToken(arrayList), decrypt, args, decrypt2);
        } else if (!nextToken2.text.equals(StringFog.decrypt("", ""))) {
            // Neither token matched, so it is pushed back and the result is a MemberAccess with no
            // call.
            pos--;
            MemberAccess expr = new MemberAccess(expression, nextToken.text);
            return internExpression(expr);
        }
        // Both the direct-call path and the path after a GenericArgumentRule list end here,
        // reading the argument list with ArgumentRule up to its closing token.
        ArrayList args2 = parseDelimited(arrayList, StringFog.decrypt("", ""), new ArgumentRule(this));
        MethodCallExpression expr = new MethodCallExpression(expression, nextToken.text, args, args2);
        return internExpression(expr);
    }

    /**
     * Reads one token and dispatches on it. The switch compares hash codes first and then confirms
     * with equals. A token that matches no case, including a hash match whose text differs, is
     * pushed back and parsed as an expression statement that must end with a terminator token. A
     * lone terminator gives an ExpressionStatement with a null expression.
     */
    public final Statement parseStatement(ArrayList arrayList) {
        String str = nextToken(arrayList).text;
        switch (str.hashCode()) {
            case 59:
                if (str.equals(StringFog.decrypt("", ""))) {
                    Statement stmt = new ExpressionStatement(null);
                    return internStatement(stmt);
                }
                break;
            case 3357:
                if (str.equals(IF_KEYWORD)) {
                    String decrypt = StringFog.decrypt("", "");
                    String decrypt2 = StringFog.decrypt("", "");
                    expectToken(arrayList, decrypt, decrypt2);
                    Expression expr2 = parseConditional(arrayList);
                    String decrypt3 = StringFog.decrypt("", "");
                    String decrypt4 = StringFog.decrypt("", "");
                    expectTokenValue(nextToken(arrayList), decrypt3, expr2, decrypt4);
                    Statement result = parseStatement(arrayList);
                    Statement result2 = null;
                    // The bounds check lets an if statement end the token list without an
                    // ELSE_KEYWORD token. Any following ELSE_KEYWORD attaches to this nearest if,
                    // because the inner parseStatement call has already returned.
                    if (pos < arrayList.size() && peekToken(arrayList).text.equals(ELSE_KEYWORD)) {
                        pos++;
                        result2 = parseStatement(arrayList);
                    }
                    return internStatement(new IfStatement(expr2, result, result2, nestingDepth));
                }
                break;
            case 101577:
                if (str.equals(FOR_KEYWORD)) {
                    String decrypt5 = StringFog.decrypt("", "");
                    String decrypt6 = StringFog.decrypt("", "");
                    expectToken(arrayList, decrypt5, decrypt6);
                    Expression initExpr = null;
                    String decrypt7 = StringFog.decrypt("", "");
                    // The init part is parsed only when the next token differs from decrypt7, and
                    // that same token is then required after it. When the init part is absent,
                    // initExpr stays null.
                    if (!peekToken(arrayList).text.equals(decrypt7)) {
                        initExpr = parseConditional(arrayList);
                        String formatError = LogMessageBuilder.build("", "", decrypt7);
                        expectTokenValue(nextToken(arrayList), decrypt7, initExpr, formatError);
                    }
                    // The condition part has no optional branch; parseConditional always runs
                    // here.
                    Expression condition = parseConditional(arrayList);
                    String decrypt8 = StringFog.decrypt("", "");
                    String decrypt9 = StringFog.decrypt("", "");
                    expectTokenValue(nextToken(arrayList), decrypt8, condition, decrypt9);
                    Expression updateExpr = null;
                    String decrypt10 = StringFog.decrypt("", "");
                    // The update part is optional in the same way, keyed on decrypt10, and leaves
                    // updateExpr null when absent.
                    if (!peekToken(arrayList).text.equals(decrypt10)) {
                        updateExpr = parseConditional(arrayList);
                        String formatError2 = LogMessageBuilder.build("", "", decrypt10);
                        expectTokenValue(nextToken(arrayList), decrypt10, updateExpr, formatError2);
                    }
                    Statement bodyExpr = parseStatement(arrayList);
                    ForStatement node = new ForStatement(initExpr, condition, updateExpr, bodyExpr);
                    return internStatement(node);
                }
                break;
            case 113101617:
                if (str.equals(WHILE_KEYWORD)) {
                    String decrypt11 = StringFog.decrypt("", "");
                    String decrypt12 = StringFog.decrypt("", "");
                    expectToken(arrayList, decrypt11, decrypt12);
                    Expression result = parseConditional(arrayList);
                    expectToken(arrayList, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    Statement result2 = parseStatement(arrayList);
                    WhileStatement node = new WhileStatement(result, result2);
                    return internStatement(node);
                }
                break;
            case 116519:
                if (str.equals(IMPORT_KEYWORD)) {
                    ArrayList params = parseDelimited(arrayList, StringFog.decrypt("", ""), new TypeNameRule(this, 3));
                    return internStatement(new UseStatement(params));
                }
                break;
            case 94001407:
                if (str.equals(BREAK_KEYWORD)) {
                    expectToken(arrayList, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    Statement stmt = new JumpStatement(0);
                    return internStatement(stmt);
                }
                break;
            case -567202649:
                if (str.equals(CONTINUE_KEYWORD)) {
                    expectToken(arrayList, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    Statement stmt = new JumpStatement(1);
                    return internStatement(stmt);
                }
                break;
            case 115131:
                if (str.equals(TRY_KEYWORD)) {
                    // Both try and catch bodies must start with BLOCK_START, which expectToken
                    // consumes before parseBlock reads the body.
                    expectToken(arrayList, BLOCK_START, StringFog.decrypt("", ""));
                    BlockStatement tryNode = parseBlock(arrayList);
                    expectToken(arrayList, CATCH_KEYWORD, StringFog.decrypt("", ""));
                    expectToken(arrayList, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    Token catchToken = nextToken(arrayList);
                    TokenType identifierType = TokenType.IDENTIFIER;
                    String decrypt13 = StringFog.decrypt("", "");
                    // The catch variable must be an IDENTIFIER. On failure the message shows the
                    // expected and actual token types, and the already parsed try block is given
                    // as context.
                    if (!catchToken.type.equals(identifierType)) {
                        fail(formatError(identifierType.toString(), catchToken.type.toString(), tryNode, decrypt13));
                        throw null;
                    }
                    NameExpression catchVariable = (NameExpression) internExpression(new NameExpression(catchToken.text));
                    expectToken(arrayList, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    expectToken(arrayList, BLOCK_START, StringFog.decrypt("", ""));
                    BlockStatement catchNode = parseBlock(arrayList);
                    TryStatement node = new TryStatement(tryNode, catchNode, catchVariable);
                    return internStatement(node);
                }
                break;
            case 123:
                // BLOCK_START was already consumed by nextToken above, which is the state
                // parseBlock expects.
                if (str.equals(BLOCK_START)) {
                    return parseBlock(arrayList);
                }
                break;
            case -934396624:
                if (str.equals(RETURN_KEYWORD)) {
                    // If the next token matches, the ReturnStatement carries a null value and no
                    // expression is parsed; either way, the same token must follow.
                    Statement result = peekToken(arrayList).text.equals(StringFog.decrypt("", "")) ? internStatement(new ReturnStatement(null)) : internStatement(new ReturnStatement(parseConditional(arrayList)));
                    String decrypt15 = StringFog.decrypt("", "");
                    String decrypt16 = StringFog.decrypt("", "");
                    expectTokenValue(nextToken(arrayList), decrypt15, result, decrypt16);
                    return result;
                }
                break;
            default:
                break;
        }
        // Undoes the read of the first token so that the expression parser sees it again.
        pos--;
        Expression expr = parseConditional(arrayList);
        String decrypt17 = StringFog.decrypt("", "");
        String decrypt18 = StringFog.decrypt("", "");
        expectTokenValue(nextToken(arrayList), decrypt17, expr, decrypt18);
        Statement stmt = new ExpressionStatement(expr);
        return internStatement(stmt);
    }

    /**
     * Parses one additive operand and, if a comparison operator follows, builds an
     * EqualityExpression (kinds 0 and 1) or a RelationalExpression (kinds 0 to 3). The right side
     * recurses into parseComparison, so a chain a op b op c nests as op(a, op(b, c)).
     */
    public final Expression parseComparison(ArrayList arrayList) {
        Expression first = parseAdditive(arrayList);
        // At the end of the token list there is nothing to peek, so the operand is returned
        // without reading further.
        if (pos >= arrayList.size()) {
            return first;
        }
        String text = nextToken(arrayList).text;
        switch (text.hashCode()) {
            case 1084:
                if (text.equals(StringFog.decrypt("", ""))) {
                    return internExpression(new EqualityExpression(first, parseComparison(arrayList), 0));
                }
                break;
            case 1921:
                if (text.equals(StringFog.decrypt("", ""))) {
                    return internExpression(new RelationalExpression(first, parseComparison(arrayList), 0));
                }
                break;
            case 1952:
                if (text.equals(StringFog.decrypt("", ""))) {
                    return internExpression(new EqualityExpression(first, parseComparison(arrayList), 1));
                }
                break;
            case 1983:
                if (text.equals(StringFog.decrypt("", ""))) {
                    return internExpression(new RelationalExpression(first, parseComparison(arrayList), 1));
                }
                break;
            case 60:
                if (text.equals(StringFog.decrypt("", ""))) {
                    return internExpression(new RelationalExpression(first, parseComparison(arrayList), 3));
                }
                break;
            case 62:
                if (text.equals(StringFog.decrypt("", ""))) {
                    return internExpression(new RelationalExpression(first, parseComparison(arrayList), 2));
                }
                break;
        }
        // The token read was not a comparison operator; it is pushed back for an outer level to
        // handle.
        pos--;
        return first;
    }

    /**
     * Reads items with rule, joined by a separator token, up to the closing token str, and returns
     * them in order. For example, item, separator, item, str gives a list of two items.
     */
    public final ArrayList parseDelimited(ArrayList arrayList, String str, ParseRule rule) {
        ArrayList args = new ArrayList();
        Token nextToken = nextToken(arrayList);
        // A closing token right away gives an empty list and consumes only that token.
        if (nextToken.text.equals(str)) {
            return args;
        }
        // Pushes back the token just read, because it starts the first item and rule.parse must
        // see it.
        pos--;
        Object obj = rule.parse(arrayList);
        args.add(obj);
        nextToken = nextToken(arrayList);
        // Each separator token means one more item follows. The first token that is not a
        // separator must be str, or expectTokenValue throws with the items parsed so far as
        // context.
        while (nextToken.text.equals(StringFog.decrypt("", ""))) {
            obj = rule.parse(arrayList);
            args.add(obj);
            nextToken = nextToken(arrayList);
        }
        StringBuilder sb = new StringBuilder();
        AdLog.appendTo("", "", str, sb);
        expectTokenValue(nextToken, str, args, AdLog.build("", "", sb));
        return args;
    }

    /**
     * Always throws; the "throw null" lines after calls to fail are never reached.
     */
    public final void fail(String message) {
        throw new SyntaxException(errorOffset, message, null);
    }

    /**
     * Reads the next token and requires its text to equal str, with no context object for the
     * message.
     */
    public final void expectToken(ArrayList arrayList, String str, String hint) {
        Object value = null;
        expectTokenValue(nextToken(arrayList), str, value, hint);
    }

    /**
     * Returns quietly when token.text equals str and throws a SyntaxException otherwise. The third
     * argument is used only as context in the message.
     */
    public final void expectTokenValue(Token token, String str, Object expected, String hint) {
        if (token.text.equals(str)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        AdLog.appendTo("", "", str, sb);
        fail(formatError(
                AdLog.build("", "", sb),
                AdLog.build("", "", new StringBuilder().append(StringFog.decrypt("", "")).append(token.text)),
                expected,
                hint));
        throw null;
    }

    static {
        // Runs once when the class loads and fills every keyword constant and both caches before
        // any parsing method can run.
        StringFog.decrypt("", "");
        IF_KEYWORD = StringFog.decrypt("", "");
        ELSE_KEYWORD = StringFog.decrypt("", "");
        FOR_KEYWORD = StringFog.decrypt("", "");
        WHILE_KEYWORD = StringFog.decrypt("", "");
        RETURN_KEYWORD = StringFog.decrypt("", "");
        BREAK_KEYWORD = StringFog.decrypt("", "");
        CONTINUE_KEYWORD = StringFog.decrypt("", "");
        BLOCK_START = StringFog.decrypt("", "");
        TRY_KEYWORD = StringFog.decrypt("", "");
        CATCH_KEYWORD = StringFog.decrypt("", "");
        NULL_KEYWORD = StringFog.decrypt("", "");
        SPECIAL_NAME = StringFog.decrypt("", "");
        IMPORT_KEYWORD = StringFog.decrypt("", "");
        exprCache = new HashMap();
        stmtCache = new HashMap();
    }

    /**
     * Returns null instead of throwing when pos is past the end. A failure in the list access or
     * the cast is wrapped in a SyntaxException.
     */
    public final Token peekToken(ArrayList arrayList) {
        try {
            if (pos < arrayList.size()) {
                return (Token) arrayList.get(pos);
            }
            return null;
        } catch (Exception e) {
            throw new SyntaxException(errorOffset, StringFog.decrypt("", ""), e);
        }
    }

    /**
     * Returns the token at pos and advances pos. Running past the end throws a SyntaxException,
     * which the catch below wraps again, so callers always see a SyntaxException.
     */
    public final Token nextToken(List list) {
        try {
            if (pos >= list.size()) {
                throw new SyntaxException(errorOffset, StringFog.decrypt("", ""), null);
            }
            return (Token) list.get(pos++);
        } catch (Exception e) {
            throw new SyntaxException(errorOffset, StringFog.decrypt("", ""), e);
        }
    }

    /**
     * Parses a term and then at most one additive operator or postfix step. The additive operators
     * recurse on the same level for the right side. The two postfix cases take no right side and
     * build PostIncrement or PostDecrement.
     */
    public final Expression parseAdditive(ArrayList arrayList) {
        Expression first = parseTerm(arrayList);
        if (pos >= arrayList.size()) {
            return first;
        }
        String text = nextToken(arrayList).text;
        switch (text.hashCode()) {
            case 43:
                if (text.equals(StringFog.decrypt("", ""))) {
                    return internExpression(new OperatorExpression(first, parseAdditive(arrayList), 1));
                }
                break;
            case 45:
                if (text.equals(StringFog.decrypt("", ""))) {
                    return internExpression(new BinaryExpression(first, parseAdditive(arrayList), 2));
                }
                break;
            case 1376:
                if (text.equals(StringFog.decrypt("", ""))) {
                    // Both postfix cases cast the left operand to NameExpression, so any other
                    // left node raises ClassCastException instead of a SyntaxException.
                    return internExpression(new PostIncrement((NameExpression) first));
                }
                break;
            case 1440:
                if (text.equals(StringFog.decrypt("", ""))) {
                    return internExpression(new PostDecrement((NameExpression) first));
                }
                break;
        }
        pos--;
        return first;
    }

    /**
     * The loosest binary level: it builds an OperatorExpression of kind 0 or 2 around comparison
     * operands, recursing on itself for the right side.
     */
    public final Expression parseLogicalOr(ArrayList arrayList) {
        Expression first = parseComparison(arrayList);
        if (pos >= arrayList.size()) {
            return first;
        }
        String text = nextToken(arrayList).text;
        switch (text.hashCode()) {
            case 1216:
                if (text.equals(StringFog.decrypt("", ""))) {
                    return internExpression(new OperatorExpression(first, parseLogicalOr(arrayList), 0));
                }
                break;
            case 3968:
                if (text.equals(StringFog.decrypt("", ""))) {
                    return internExpression(new OperatorExpression(first, parseLogicalOr(arrayList), 2));
                }
                break;
        }
        pos--;
        return first;
    }

    /**
     * Parses a primary and then applies any number of suffixes in a loop. Each suffix wraps the
     * result so far, so chained suffixes nest to the left, the first one innermost.
     */
    public final Expression parseSuffix(ArrayList arrayList) {
        Expression obj = parsePrimary(arrayList);
        while (pos < arrayList.size()) {
            String dot = nextToken(arrayList).text;
            // A member-access token hands the current result to parseCallSuffix, which reads the
            // name and any call after it.
            if (dot.hashCode() == 46 && dot.equals(StringFog.decrypt("", ""))) {
                obj = parseCallSuffix(obj, arrayList);
            } else {
                // Any token other than the two suffix starters ends the loop; it is pushed back
                // and the result is returned.
                if (dot.hashCode() != 91 || !dot.equals(StringFog.decrypt("", ""))) {
                    pos--;
                    return obj;
                }
                Expression primary = parseConditional(arrayList);
                String decrypt = StringFog.decrypt("", "");
                String decrypt2 = StringFog.decrypt("", "");
                expectTokenValue(nextToken(arrayList), decrypt, primary, decrypt2);
                // After the index and its closing token, one more token decides the shape. A
                // matching token makes a SliceExpression whose upper bound comes after it.
                // Anything else is pushed back and gives an IndexExpression.
                Token next = nextToken(arrayList);
                if (next.text.equals(StringFog.decrypt("", ""))) {
                    Expression value = parseConditional(arrayList);
                    obj = internExpression(new SliceExpression(obj, primary, value));
                } else {
                    pos--;
                    obj = internExpression(new IndexExpression(obj, primary));
                }
            }
        }
        return obj;
    }

    /**
     * The tightest binary level: it builds a BinaryExpression of kind 0, 1 or 3 over suffix
     * operands, recursing on parseTerm for the right side.
     */
    public final Expression parseTerm(ArrayList arrayList) {
        Expression l = parseSuffix(arrayList);
        if (pos >= arrayList.size()) {
            return l;
        }
        String text = nextToken(arrayList).text;
        switch (text.hashCode()) {
            case 37:
                if (text.equals(StringFog.decrypt("", ""))) {
                    return internExpression(new BinaryExpression(l, parseTerm(arrayList), 1));
                }
                break;
            case 42:
                if (text.equals(StringFog.decrypt("", ""))) {
                    return internExpression(new BinaryExpression(l, parseTerm(arrayList), 0));
                }
                break;
            case 47:
                if (text.equals(StringFog.decrypt("", ""))) {
                    return internExpression(new BinaryExpression(l, parseTerm(arrayList), 3));
                }
                break;
        }
        pos--;
        return l;
    }

    /**
     * Parses a logical-or expression and, if the conditional token follows, reads a middle branch,
     * a required separator and a final branch, giving a ConditionalAdapter.
     */
    public final Expression parseConditional(ArrayList arrayList) {
        Expression first = parseLogicalOr(arrayList);
        if (pos >= arrayList.size() || !peekToken(arrayList).text.equals(StringFog.decrypt("", ""))) {
            return first;
        }
        // Consumes the conditional token that peekToken just confirmed.
        pos++;
        Expression second = parseConditional(arrayList);
        String decrypt = StringFog.decrypt("", "");
        String decrypt2 = StringFog.decrypt("", "");
        expectTokenValue(nextToken(arrayList), decrypt, second, decrypt2);
        // The final branch recurses into parseConditional, so a further conditional in it nests to
        // the right.
        Expression result = parseConditional(arrayList);
        ConditionalAdapter expression = new ConditionalAdapter(first, second, result);
        return internExpression(expression);
    }

    /**
     * Reads one token and builds the smallest expression it starts, switching on the token's type.
     * Identifiers can become names, assignments or calls. Literal tokens become LiteralExpression
     * with a kind code. KEYWORD and SYMBOL tokens are handled by their text.
     */
    public final Expression parsePrimary(ArrayList tokens) {
        Token token = nextToken(tokens);
        TokenType type = token.type;
        if (type == TokenType.IDENTIFIER) {
            String name = token.text;
            // Looks one token past the identifier. The hash and equals checks pick assignment or
            // call, and every other token is pushed back.
            String text = nextToken(tokens).text;
            int hash = text.hashCode();
            if (hash != 40) {
                if (hash != 61 || !text.equals(StringFog.decrypt("", ""))) {
                    pos--;
                    return internExpression(new NameExpression(name));
                }
                // The assignment value comes from parseConditional, so its right side can itself
                // be a conditional or another assignment.
                NameExpression target = (NameExpression) internExpression(new NameExpression(name));
                Expression value = parseConditional(tokens);
                return internExpression(new AssignmentExpression(target, value));
            }
            if (!text.equals(StringFog.decrypt("", ""))) {
                pos--;
                return internExpression(new NameExpression(name));
            }
            // A call by bare name takes its arguments from ArgumentRule items up to the closing
            // token.
            ArrayList args = parseDelimited(tokens, StringFog.decrypt("", ""), new ArgumentRule(this));
            return internExpression(new CallExpression(name, args));
        }
        // All four literal token types share this branch. An INTEGER whose text parses neither as
        // int nor as long falls through to the string literal below.
        if (type == TokenType.STRING || (type == TokenType.INTEGER || (type == TokenType.DECIMAL || type == TokenType.BOOLEAN))) {
            if (type == TokenType.INTEGER) {
                try {
                    // Values that fit an int become kind 1. For example, a token for 3000000000
                    // exceeds the int range, so the long attempt below makes it kind 2.
                    int intValue = Integer.parseInt(token.text);
                    return internExpression(new LiteralExpression(intValue, 1));
                } catch (Exception e) {
                    try {
                        // If the text does not parse as a long either, the exception is swallowed
                        // and the text becomes a kind 4 string literal.
                        long longValue = Long.parseLong(token.text);
                        return internExpression(new LiteralExpression(longValue, 2));
                    } catch (Exception e2) {
                        // falls through to a string literal
                    }
                }
            } else {
                if (type == TokenType.DECIMAL) {
                    double dbl = Double.parseDouble(token.text);
                    return internExpression(new LiteralExpression(dbl, 3));
                }
                if (type == TokenType.BOOLEAN) {
                    // Boolean.parseBoolean gives true only for the text "true", ignoring case; any
                    // other BOOLEAN token text yields false.
                    boolean flag = Boolean.parseBoolean(token.text);
                    return internExpression(new LiteralExpression(flag, 0));
                }
            }
            // Reached for STRING tokens and for INTEGER text too large for a long; the text is
            // passed through StringUtils.unescape.
            String str = StringUtils.unescape(token.text);
            return internExpression(new LiteralExpression(str, 4));
        }
        if (type == TokenType.VARIABLE) {
            String name = token.text;
            return internExpression(new VariableExpression(name));
        }
        if (type == TokenType.KEYWORD) {
            String name = token.text;
            int hash = name.hashCode();
            // The NULL_KEYWORD token gives the shared EmptyExpression.INSTANCE directly instead of
            // a node interned here.
            if (hash == 3392903 && name.equals(NULL_KEYWORD)) {
                synchronized (EmptyExpression.class) {
                }
                return EmptyExpression.INSTANCE;
            }
            // SPECIAL_NAME must be followed by one required token. The rest is then parsed as a
            // member access or call on a NameExpression holding SPECIAL_NAME.
            if (hash == 109801339 && name.equals(SPECIAL_NAME)) {
                String decrypt = StringFog.decrypt("", "");
                String decrypt2 = StringFog.decrypt("", "");
                expectTokenValue(nextToken(tokens), decrypt, token, decrypt2);
                return parseCallSuffix(internExpression(new NameExpression(SPECIAL_NAME)), tokens);
            }
            // Any other KEYWORD token yields null, which callers receive as an expression.
            return null;
        }
        if (type != TokenType.SYMBOL) {
            fail(StringFog.decrypt("", "") + token);
            throw null;
        }
        String sym = token.text;
        int hash = sym.hashCode();
        // A grouping symbol parses a full conditional inside and then requires its closing token;
        // the ParenthesizedExpression is passed as context if that token is missing.
        if (hash == 40 && sym.equals(StringFog.decrypt("", ""))) {
            Expression inner = parseConditional(tokens);
            Expression value = internExpression(new ParenthesizedExpression(inner));
            String decrypt = StringFog.decrypt("", "");
            String decrypt2 = StringFog.decrypt("", "");
            expectTokenValue(nextToken(tokens), decrypt, value, decrypt2);
            return value;
        }
        if (hash == 91 && sym.equals(StringFog.decrypt("", ""))) {
            ArrayList list = parseDelimited(tokens, StringFog.decrypt("", ""), new ArgumentRule(this));
            return internExpression(new ListLiteral(list));
        }
        if (hash == 123 && sym.equals(BLOCK_START)) {
            HashMap map = new HashMap();
            // A BLOCK_START symbol here starts a map literal of EntryRule pairs. With duplicate
            // keys, HashMap.put keeps the value of the last entry.
            for (Pair pair : (ArrayList<Pair>) parseDelimited(tokens, StringFog.decrypt("", ""),
                    new EntryRule(this))) {
                map.put((String) pair.first, (Expression) pair.second);
            }
            return internExpression(new MapLiteral(map));
        }
        // The negation operand comes from parseSuffix, not from a binary level, so it binds
        // tighter than every binary operator.
        if (hash == 33 && sym.equals(StringFog.decrypt("", ""))) {
            Expression unary = parseSuffix(tokens);
            return internExpression(new NotExpression(unary));
        }
        // Unary minus is built as the same BinaryExpression kind 2 that parseAdditive uses, with
        // an interned int literal 0 as its left operand.
        if (hash == 45 && sym.equals(StringFog.decrypt("", ""))) {
            Integer zero = 0;
            Expression left = internExpression(new LiteralExpression(zero, 1));
            Expression primary = parseSuffix(tokens);
            return internExpression(new BinaryExpression(left, primary, 2));
        }
        fail(StringFog.decrypt("", "") + token.text);
        throw null;
    }

}
