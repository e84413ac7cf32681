/*
 * Keeps one x/y pair per controller index and moves the actor to the pair of the selected index.
 * The constructor fills every pair with the actor's position or the config default, then
 * overwrites the pairs listed in config.indices. onControllerChange either sets the position
 * directly or, when an action was built from config.options, retargets that action and adds it to
 * the actor. onEvent passes every stored pair through the layout's rules and writes the selected
 * pair back into layout.sourceRect.
 */
package com.ui;

import unnamed.Action;
import unnamed.Actions;

class ColorFilter extends EventHandlerBase {
   /**
    * Scratch boxes shared by every instance; onEvent overwrites them on each call, so their
    * contents last only within one call.
    */
   static LayoutBox sharedColorA = new LayoutBox();
   static LayoutBox sharedColorB = new LayoutBox();
   float[][] colors;
   int lastIndex = -1;
   Action shadow;

   ColorFilter(Config config, SceneNode actor) {
      super(config);
      this.colors = new float[this.endIndex][2];
      float x = actor.getX();
      float y = actor.getY();
      if (config.defaultValue != null) {
         Config.ColorValue defaultValue = (Config.ColorValue)config.defaultValue;
         x = defaultValue.x;
         y = defaultValue.y;
      }

      for(int index = 0; index < this.colors.length; ++index) {
         this.colors[index][0] = x;
         this.colors[index][1] = y;
      }

      if (config.values != null) {
         for(int index = 0; index < config.indices.length; ++index) {
            int target = config.indices[index];
            Config.ColorValue value = (Config.ColorValue)config.values[index];
            // Indices of -1 or at or past endIndex are skipped, so values listed for them are
            // never stored.
            if (target < this.colors.length && target != -1) {
               this.colors[target][0] = value.x;
               this.colors[target][1] = value.y;
            }
         }
      }

      if (config.options != null) {
         this.shadow = Actions.colorAction(config.options.duration, 0.0F, 0.0F, config.options.easing).delay(config.options.delay);
      }

   }

   @Override
   void onControllerChange(SceneNode actor, SceneNode source, int index, boolean animate) {
      int previousIndex = this.lastIndex;
      this.lastIndex = index;
      if (this.colors[index] != null) {
         // The first selection (lastIndex still -1) and non-animated changes jump straight to the
         // pair; only later animated changes run the action.
         if (this.shadow != null && previousIndex != -1 && animate) {
            this.shadow.setValues(this.colors[index][0], this.colors[index][1]);
            actor.addAction(this.shadow);
         } else {
            actor.setPosition(this.colors[index][0], this.colors[index][1]);
         }
      }

   }

   @Override
   void onEvent(RuleLayout layout) {
      LayoutBox start = sharedColorA.copyFrom(layout.sourceRect);
      LayoutBox end = sharedColorB.copyFrom(layout.sourceRect);

      for(int index = 0; index < this.colors.length; ++index) {
         if (this.colors[index] != null) {
            start.x = this.colors[index][0];
            start.y = this.colors[index][1];
            end.x = this.colors[index][0];
            end.y = this.colors[index][1];
            layout.applyRules(start, end);
            this.colors[index][0] = end.x;
            this.colors[index][1] = end.y;
         }
      }

      // The selected pair becomes the layout's source position, and layout.changed is raised only
      // when an action with non-zero duration is retargeted.
      if (this.lastIndex != -1 && this.colors[this.lastIndex] != null) {
         layout.sourceRect.x = this.colors[this.lastIndex][0];
         layout.sourceRect.y = this.colors[this.lastIndex][1];
         if (this.shadow != null && this.shadow.duration != 0L) {
            layout.changed = true;
            this.shadow.setValues(layout.sourceRect.x, layout.sourceRect.y);
         }
      }

   }
}
