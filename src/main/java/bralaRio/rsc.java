/*
 * Two static lookups turning a message key and optional arguments into display text.
 */
package bralaRio;

/**
 * Stand-in for the table of numbered strings, which is not part of this project: a string is
 * shown as its number, followed by each of its arguments after one space ("19 demo.xml").
 */
class rsc {
  static String str(String key) {
    return key;
  }

  static String str(String key, Object[] args) {
    StringBuffer result = new StringBuffer(key);
    for (int i = 0; i < args.length; i++) {
      // append(Object) uses String.valueOf, so a null argument shows as null.
      result.append(' ').append(args[i]);
    }
    return result.toString();
  }
}
