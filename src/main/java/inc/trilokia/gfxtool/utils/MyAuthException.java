/*
 * Unchecked exception with only the implicit no-argument constructor, carrying no message.
 */
package inc.trilokia.gfxtool.utils;

public class MyAuthException  extends RuntimeException {
}
