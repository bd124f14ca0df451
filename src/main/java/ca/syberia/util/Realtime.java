/*
 * Formats a time in seconds as minutes and seconds.
 */
package ca.syberia.util;

/** Return real time presented in a useful format.
  */
public class Realtime {

public static String getMinSecString(double time) {
	Format minF = new Format("%02d"); 
	Format secF = new Format("%06.3f"); 
    int sec = (int)time;
    // Hours are dropped, e.g. 3725.5 gives minutes 2 and seconds 5.5.
    return minF.form(sec%3600/60)
            +":"+secF.form(time%60);
}

}
