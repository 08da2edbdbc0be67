/*
 * Empty class with no fields or methods.
 */
package torrilor.tonhua01.utils;

public class readjson {
}
