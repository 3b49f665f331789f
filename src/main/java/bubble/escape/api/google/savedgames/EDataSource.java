/*
 * Enumerates the data sources CLOUD and LOCALE, plus EQUAL.
 */
package bubble.escape.api.google.savedgames;

public enum EDataSource {
	CLOUD,LOCALE,EQUAL
}
