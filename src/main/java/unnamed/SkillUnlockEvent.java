/*
 * Popup that shows a skill's card and compares the skill's effect at the previous level and the
 * current one. setArgs stores the skill id, and onBind calls refresh once binding is done.
 * refreshSkillCard reads the ArmyManager from the parent ArmyScreen and fills the card's icon,
 * name and colour from SkillMeta. It then formats the skillDesc3 template twice, with the
 * SkillAttr values for level minus one and for the current level.
 */
package unnamed;

import com.ui.Button;
import com.ui.PopupPanel;
import com.ui.SceneNode;
import com.ui.TextField;
import com.ui.TouchPoint;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.renviro.SkillConfig.SkillAttr;
import com.renviro.SkillConfig.SkillMeta;

public class SkillUnlockEvent extends PopupPanel {

	/**
	 * Stays 0 until setArgs receives a non-empty array; it keeps the previous id when later args
	 * are null or empty.
	 */
	private int skillId;
	private ArmyScreen armyState;
	private ArmyManager armyContext;
	
	public SkillUnlockEvent() {
		// The style name is used as it stands.
		setStyleByName("fighting_train/技能升级界面");
	}
	
	@Override
	protected void onCreate() {
		((Button) findChild("m_btnClose")).addClickListener(button -> close());
	}
	
	@Override
	protected  void refreshSkillCard() {
		// The parent screen must be an ArmyScreen; any other parent makes this cast throw.
		armyState = (ArmyScreen) this.parentScreen;
		armyContext = armyState.armyManager;
		
		SkillMeta skillMeta = armyContext.config.skillConfig.getSkillMeta(skillId);	
		// For an unknown skill id nothing on the popup is updated.
		if (skillMeta != null) {
			SceneNode card = findChild(new String[] {"card"});
			card.onNameChanged(skillMeta.iconUrl);
			
			TextField name = (TextField) card.findChild(new String[] {"name"});
			name.setText(skillMeta.name);
			
			card.animation.setString("color", skillMeta.color);
			
			//previous and now text skill information
			int skillLevel = armyContext.training.getSkillLevel(skillId);
			
			TextField preTitle = (TextField) findChild(new String[] {"preTitle"});
			// At skill level 3 the titles read "Lv.2" and "Lv.3"; the attributes below are fetched
			// for those same two levels.
			preTitle.setText("Lv."+(skillLevel-1));
			
			TextField nowTitle = (TextField) findChild(new String[] {"nowTitle"});
			nowTitle.setText("Lv."+skillLevel);
			
			SkillAttr preSkill = armyContext.training.getSkillAttr(skillId, skillLevel-1);
			SkillAttr nowSkill = armyContext.training.getSkillAttr(skillId, skillLevel);
			
			TextField preText = (TextField) findChild(new String[] {"preText"});
			TextField nowText = (TextField)findChild(new String[] {"nowText"});
			
			// Both texts start from the same template, and the switch below fills in the
			// placeholders for each level.
			preText.setTextAndRefresh(skillMeta.skillDesc3, true);
			nowText.setTextAndRefresh(skillMeta.skillDesc3, true);
			// Each skill id fills its own placeholder names; an id not listed here leaves the
			// template's variables unset.
			switch (skillId) {
				case 101:
					preText.putVariable("value", preSkill.attackSpeed);
					nowText.putVariable("value", nowSkill.attackSpeed);
					break;
				case 102:
					preText.putVariable("value", preSkill.attack);
					nowText.putVariable("value", nowSkill.attack);
					break;
				case 103:
					preText.putVariable("value", preSkill.duration);
					nowText.putVariable("value", nowSkill.duration);
					break;
				case 104:
					preText.putVariable("value", preSkill.clickDamage);
					nowText.putVariable("value", nowSkill.clickDamage);
					break;
				case 105:
					preText.putVariable("value", preSkill.duration);
					nowText.putVariable("value", nowSkill.duration);
					break;
				case 106:
					preText.putVariable("value1", preSkill.minDamage);
					// value2 is minDamage plus maxClickCount times clickDamageAdd; for example, 10
					// + 5 * 2 gives 20.
					preText.putVariable("value2", preSkill.minDamage + preSkill.maxClickCount*preSkill.clickDamageAdd );
					nowText.putVariable("value1", nowSkill.minDamage);
					nowText.putVariable("value2", nowSkill.minDamage + nowSkill.maxClickCount*nowSkill.clickDamageAdd );
					break;
				case 107:
					preText.putVariable("value1", preSkill.minDamage);
					preText.putVariable("value2", preSkill.minDamage + preSkill.maxClickCount*preSkill.clickDamageAdd );
					nowText.putVariable("value1", nowSkill.minDamage);
					nowText.putVariable("value2", nowSkill.minDamage + nowSkill.maxClickCount*nowSkill.clickDamageAdd );
					break;
				case 108:
					preText.putVariable("value", preSkill.skillDamage);
					nowText.putVariable("value", nowSkill.skillDamage);
					break;
				case 109:
					preText.putVariable("value1", preSkill.youxia_attack);
					preText.putVariable("value2", preSkill.fashi_click);
					preText.putVariable("value3", preSkill.yongbin_reward);
					nowText.putVariable("value1", nowSkill.youxia_attack);
					nowText.putVariable("value2", nowSkill.fashi_click);
					nowText.putVariable("value3", nowSkill.yongbin_reward);
					break;
			}
			// The placeholders set above take effect only once applyVariables runs.
			preText.applyVariables();
			nowText.applyVariables();
		}
	}
	
	@Override
	public void setArgs(Object[] args) {
		super.setArgs(args);
		// The first argument must be an Integer, or the cast throws.
		if (args != null && args.length > 0) {
			skillId = (Integer)args[0];
		}
	}
	
	@Override
	public void onBind(TouchPoint parent) {
		super.onBind(parent);
		
		refresh();
	}
	
}
