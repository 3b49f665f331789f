/*
 * Named segment values with no data or behaviour of their own.
 */
package bubble.escape.api;

public enum Segment {
    NO_STATE, ORG_LT, ORG_HT, ROI, CPI, HYB, VID
}
