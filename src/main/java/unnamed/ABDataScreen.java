/*
 * Screen that, during setup, takes the stage's config and its ABData value, and on entering marks
 * that config complete with true right away.
 */
package unnamed;

import com.norrivex.risk.army.ActionConfig;
import com.renviro.ABData;

public class ABDataScreen extends EventDispatcher {
	public ActionConfig armyModel;
	private ABData abData;

	@Override
	void setup() {
		armyModel = stage.config;
		abData = (ABData) armyModel.getValue();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		armyModel.complete(true);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
}
