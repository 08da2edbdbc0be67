/*
 * Empty type; the shown code uses it only as a list element.
 */
package torrilor.tonhua01.bean;

public class MusicItem {
}
