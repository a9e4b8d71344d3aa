/*
 * Common type of the streamable values carried in calls and replies.
 */
package rvs.roi;

public interface Value extends storeable {
}
