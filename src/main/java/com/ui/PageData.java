/*
 * Reads a page record from a sectioned binary reader: section 0 holds the name and the reversed
 * flag, section 1 the key table, and section 2 the actions. Each key is stored twice, as a parsed
 * int mapped to its slot and as a string mapped to its slot. Each action is read field by field,
 * and then the reader seeks to that action's recorded end, so any bytes not read are skipped.
 */
package com.ui;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.ObjectIntMap;

class PageData
{
    String name;
    ActionData[] actions;
    IntIntMap intMap;
    ObjectIntMap<String> stringIndex;
    int[] intKeys;
    String[] stringKeys;
    int actionCount;
    boolean reversed;

    void read(BinaryReader file){
        int position = file.readInt();
        file.setSection(position, 0);
        name = file.readString();
        reversed = file.readBoolean();

        file.setSection(position, 1);
        short length = file.readShort();
        // -1 marks a page with no keys; a key table sets it to 0, and this method does not change
        // it further.
        actionCount = -1;

        if(length > 0)
        {
            actionCount = 0;

            intKeys = new int[length];
            stringKeys = new String[length];
            intMap = new IntIntMap(length);
            stringIndex = new ObjectIntMap(length);

            for (int i = 0; i < length; i++)
            {
                String intName = file.readString();
                // An empty name leaves the int slot at 0 with no intMap entry; a non-numeric name
                // throws NumberFormatException.
                if(intName != null && !intName.isEmpty())
                {
                    intKeys[i] = Integer.parseInt(intName);
                    intMap.put(intKeys[i], i);
                }

                stringKeys[i] = file.readString();
                // If a string key repeats, the later slot overwrites the earlier one in
                // stringIndex.
                stringIndex.put(stringKeys[i], i);
            }
        }

        file.setSection(position, 2);

        length = file.readShort();
        if(length > 0)
        {
            actions = new ActionData[length];
            for (int i = 0; i < length; i++)
            {
                // The end offset is the sum of a short and an int read here; for example, 6 and
                // 100 give 106, the position the reader seeks to below.
                int endPosition = file.readShort() + file.readInt();
                byte type = file.readByte();
                ActionData action = new ActionData();
                action.type = type;
                actions[i] = action;

                short size = file.readShort();
                if(size > 0){
                    action.ids = new int[size];
                    for (int j = 0; j < size; j++)
                    {
                        String idName = file.readString();
                        // Empty ids leave their slot at 0.
                        if(idName != null && !idName.isEmpty())
                            action.ids[j] = Integer.parseInt(idName);
                    }
                }

                size = file.readShort();
                if(size > 0){
                    action.intValues = new int[size];
                    for (int j = 0; j < size; j++)
                    {
                        String idName = file.readString();
                        if(idName != null && !idName.isEmpty())
                            action.intValues[j] = Integer.parseInt(idName);
                    }
                }

                // Type 0 is a page action with a name, index, delay and enabled flag; any other
                // type names a controller and an action.
                if(type == 0)
                {
                    action.pageName = file.readString();
                    action.pageIndex = file.readPackedInt();
                    action.delay = file.readFloat();
                    action.enabled = file.readBoolean();
                }
                else
                {
                    action.controllerName = file.readString();
                    action.actionName = file.readString();
                    String idName = file.readString();
                    // actionIndex stays 0 when its text is empty.
                    if(idName != null && !idName.isEmpty())
                        action.actionIndex = Integer.parseInt(idName);
                }

                file.seek(endPosition);
            }
        }
    }

    static class ActionData
    {
        String pageName;
        int pageIndex;
        boolean enabled;
        float delay;
        int type;
        String controllerName;
        String actionName;
        int actionIndex;
        int[] intValues;
        int[] ids;
    }
}
