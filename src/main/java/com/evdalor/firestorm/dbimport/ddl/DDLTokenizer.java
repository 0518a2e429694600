/*
 * Splits a DDL string into tokens, one per call: quoted strings with their quotes kept, the single
 * characters ( ) , = and whitespace-separated words. Each next() that reads from sql cuts the
 * token off the front and trims the rest, so sql holds the unread text. push() gives one token of
 * lookback, which the following next() returns first.
 */
package com.evdalor.firestorm.dbimport.ddl;

import com.evdalor.common.logging.LogHelper;

public class DDLTokenizer {

  /**
   * Static, so it switches logging on for every tokenizer at once.
   */
  public static boolean DEBUG = false;

  protected String sql;

  protected String pushedToken = null;

  public DDLTokenizer(String sql) {
    this.sql = sql;
  }

  public String next() {
    if (pushedToken != null) {
      String pt = pushedToken;
      pushedToken = null;
      return pt;
    }

    if (!hasMore()) {
      throw new RuntimeException("no more tokens");
    }

    int i;

    for (i = 0; (i < sql.length()) && Character.isWhitespace(sql.charAt(i)); i++) {
      // empty
    }

    int offset = i;
    char ch = sql.charAt(i);
    StringBuffer ret = new StringBuffer();

    // An unclosed quote runs to the end of the text.
    if (isQuoteChar(ch)) {
      char quote = ch;
      ret.append(ch);
      i++;
      while (i < sql.length()) {
        ch = sql.charAt(i++);
        ret.append(ch);
        if (ch == quote) {
          break;
        }
      }
    } else if (isSeparator(ch)) {
      ret.append(ch);
    } else {
      // Stops before a separator, so "t(a" yields "t" and leaves "(a" unread.
      while (!Character.isWhitespace(ch) && (i < sql.length())
          && !isSeparator(ch)) {
        ret.append(ch);
        if (i + 1 >= sql.length()) {
          break;
        }

        ch = sql.charAt(++i);
      }
    }

    String result = ret.toString();

    // Cutting at offset plus token length drops the leading whitespace and the token together.
    sql = sql.substring(offset + result.length());
    sql = sql.trim();

    boolean anyLeft = false;

    for (i = 0; i < sql.length(); i++) {
      if (!Character.isWhitespace(sql.charAt(i))) {
        anyLeft = true;
        break;
      }
    }

    if (!anyLeft) {
      sql = "";
    }

    if (DEBUG) {
      LogHelper.getDefaultLogger().info("RETURNING \"" + ret + "\"");
    }

    return ret.toString();
  }

  public boolean hasMore() {
    return ((pushedToken != null) || ((sql != null) && (sql.trim()
        .length() > 0)));
  }

  protected boolean isSeparator(char ch) {
    return (ch == '(') || (ch == ')') || (ch == ',') || (ch == '=');
  }

  public void push(String token) {
    if (pushedToken != null) {
      throw new RuntimeException("Cannot push token - already one waiting");
    }

    pushedToken = token;
  }

  protected boolean isQuoteChar(char ch) {
    return (ch == '\'') || (ch == '\"') || (ch == '`');
  }
}
