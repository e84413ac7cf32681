/*
 * Adds to AbTest an abstract onFailure hook that takes a status code and a JSON error body.
 */
package unnamed;

import org.json.JSONObject;

/**
 * An A/B test entry read through AbTestManager.getAbTest; subclasses say what a failed fetch
 * does.
 */
public abstract class AbTestHandler extends AbTest {

    public abstract void onFailure(int statusCode, JSONObject errorResponse);
}
