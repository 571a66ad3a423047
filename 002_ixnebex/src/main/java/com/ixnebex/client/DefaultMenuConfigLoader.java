/*
 * Builds the browser frame's menu bar from a MenuConfiguration element. Each top-level Menu child
 * becomes a JMenu, which configureMenu fills by walking its children recursively: separators,
 * action items and nested submenus. Items can be gated on configuration manager flags or system
 * properties. Entries carrying a tabname attribute are also listed in the frame's per-tab menu
 * map. Radio and checkbox items with the same group name are joined in a ButtonGroup within one
 * menu level. The frame passed to load is kept in a field, and all later steps create menus and
 * look up items through it.
 */
package com.ixnebex.client;

import com.ixnebex.swing.EnablableJMenu;
import com.ixnebex.util.AttributeUtils;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

import org.jdom.Element;

import rma.swing.RmaImage;

public class DefaultMenuConfigLoader implements MenuConfigLoader
{
  /********************************************************************************************************************/
  /*                                                    Instance variables                                            */
  /********************************************************************************************************************/
    private BrowserFrame browserFrame;

  /********************************************************************************************************************/
  /*                                                    API                                                           */
  /********************************************************************************************************************/

    public boolean load(BrowserFrame browserFrame, Element menussElement)
    {
        // The frame is stored before the null check because every later helper reads this field
        // instead of taking a parameter.
        this.browserFrame = browserFrame;
        if(menussElement == null)
        {
            System.out.println("load:XLM Document has no root");
            return false;
        }
        return configureMenus(menussElement);
    }

    protected boolean configureMenus(Element menussElement)
    {
        // Only a root named "MenuConfiguration" is accepted. Children with any name other than
        // "Menu" are ignored at this level.
        if(!"MenuConfiguration".equals(menussElement.getName()))
        {
            System.out.println("configureMenus:file isn't a menu configuration file");
            return false;
        }
        List<Element> menuElements = menussElement.getChildren();
        JMenuBar menuBar = new JMenuBar();
        for(int i = 0; i < menuElements.size(); i++)
        {
            Element menuElement = menuElements.get(i);
            if("Menu".equals(menuElement.getName()))
            {
                String mnemString = menuElement.getAttributeValue("mnemonic");
                int mnemonic = -1;
                if(mnemString != null && mnemString.length() != 0)
                {
                    // The first character's code is used as the mnemonic, so mnemonic="F" gives
                    // 70. Without the attribute, -1 is passed to createMenu.
                    mnemonic = mnemString.charAt(0);
                }
                String text = menuElement.getAttributeValue("text");
                JMenu menu = browserFrame.createMenu(text, mnemonic);
                String tabName = menuElement.getAttributeValue("tabname");
                if(tabName != null)
                {
                    addToProjectTabMenus(tabName, menu);
                }
                String menuName = menuElement.getAttributeValue("name");
                if(menuName != null)
                {
                    menu.setName(menuName);
                }
                menuBar.add(menu);
                configureMenu(menu, menuElement);
            }
        }

        // The bar is installed, and true returned, only when at least one Menu child was found, so
        // an empty configuration leaves the frame's existing bar in place.
        if(menuBar.getMenuCount() > 0)
        {
            browserFrame.setJMenuBar(menuBar);
        }
        return menuBar.getMenuCount() > 0;

    }

    /**
     * The list is split on commas without trimming, and the same item is appended under every
     * name. For example, "Map,Model" adds the item to the "Map" and "Model" lists, while "Map,
     * Model" would use " Model" with a leading space as the second key.
     */
    private void addToProjectTabMenus(String tabNameList, JMenuItem jmenu)
    {
        Map<String, List<JMenuItem>> projectTabMenus = browserFrame.getProjectTabMenus();
        String[] tabNames = tabNameList.split(",");
        // The untouched comma list is kept as the action command, so code holding the item can
        // recover every tab it belongs to.
        jmenu.setActionCommand(tabNameList); // Stores whatever is in tab name.
        for (int i = 0; i < tabNames.length; i++)
        {
            List<JMenuItem> menuList = projectTabMenus.get(tabNames[i]);
            if (menuList == null)
            {
                menuList = new ArrayList<JMenuItem>();
                projectTabMenus.put(tabNames[i], menuList);
            }
            menuList.add(jmenu);
        }
    }
    protected void configureMenu(JMenu menu, Element menuElement)
    {
        // Groups are local to one call, so radio or checkbox items with the same group name in
        // different menus or submenus belong to separate groups.
        HashMap<String, ButtonGroup> buttonGroups = new HashMap();
        // Holds the icon for the submenu being built; it is reset after each submenu so one
        // submenu's icon cannot carry over to the next.
        ImageIcon menuIcon = null;
        browserFrame.getProjectTabMenus();
        List<Element> children = menuElement.getChildren();
        for(int i = 0; i < children.size(); i++)
        {
            Element childElement = children.get(i);
            String elementName = childElement.getName();
            if("Separator".equals(elementName))
            {
                // hasPropSet names a JVM system property. Boolean.getBoolean is true only when
                // that property exists and equals "true" ignoring case, so an unset property hides
                // the separator.
                String hasPropSet = childElement.getAttributeValue("hasPropSet", (String) null);
                if(hasPropSet != null)
                {
                    boolean curridProp = Boolean.getBoolean(hasPropSet);
                    if(!curridProp)
                    {
                        continue;
                    }// if we don't have a property we don't add this separator
                }
                menu.addSeparator();
            }
            else if("BrowserAction".equals(elementName))
            {
                String propertyName = childElement.getAttributeValue("ConfigurationProperty");
                if(propertyName != null)
                {
                    // An action listed with a ConfigurationProperty is added only when that
                    // configuration manager flag is true. An item with no such attribute is always
                    // kept.
                    boolean propSet = ConfigurationManager.getBoolean(propertyName);
                    if(!propSet)
                    {
                        continue;
                    }// if we don't have a property we don't add this action
                }
                String hasPropSet = childElement.getAttributeValue("hasPropSet", (String) null);
                if(hasPropSet != null)
                {
                    boolean curridProp = Boolean.getBoolean(hasPropSet);
                    if(!curridProp)
                    {
                        continue;
                    }// if we don't have a property we don't add this action
                }

                // The action is looked up by its text and method attributes. If none matches, the
                // whole element is skipped without any message.
                BrowserAction action = BrowserAction.findAction(
                        childElement.getAttributeValue("text"),
                        childElement.getAttributeValue("method")
                        );
                if(action != null)
                {
                    String type = childElement.getAttributeValue("type");
                    String text = childElement.getAttributeValue("label");
                    JMenuItem jmenu = null;
                    if("radio".equalsIgnoreCase(type))
                    {
                        jmenu = new JRadioButtonMenuItem(action);
                        String group = childElement.getAttributeValue("group");
                        // With no group attribute, or an empty one, the radio item stays
                        // ungrouped, and several ungrouped radio items can all be selected at
                        // once.
                        addToButtonGroup(jmenu, group, buttonGroups);
                    }
                    else if("checkbox".equalsIgnoreCase(type))
                    {
                        // check if it is already a menu item. If it is return that one. otherwise build it
                        jmenu = browserFrame.findCheckBoxMenuItem(action);
                        // A checkbox item that already exists for this action is reused so its
                        // checked state stays in one component. A reused item is not added to a
                        // group again.
                        if(jmenu == null)
                        {
                            jmenu = new JCheckBoxMenuItem(action);
                            String group = childElement.getAttributeValue("group");
                            addToButtonGroup(jmenu, group, buttonGroups);
                        }
                    }
                    else
                    {
                        // Plain items get a tooltip that shows the action's class name while Alt,
                        // Ctrl and Shift are all held; otherwise the normal tooltip is shown.
                        jmenu = new JMenuItem(action)
                        {

                            public void setEnabled(boolean enable)
                            {
                                super.setEnabled(enable);
                            }

                            public String getToolTipText(MouseEvent event)
                            {
                                if( (event.isAltDown() && event.isControlDown() && event.isShiftDown()))
                                {
                                    Action action = getAction();
                                    if(action != null)
                                        return "Action:" + action.getClass().getName();
                                }
                                return super.getToolTipText(event);
                            }
                        };
                        // Setting a non-null tooltip registers the item with Swing's
                        // ToolTipManager, and without it the overridden getToolTipText(MouseEvent)
                        // would never be asked.
                        if(jmenu.getToolTipText() == null)
                            jmenu.setToolTipText("");

                    }
                    String mnemString = childElement.getAttributeValue("mnemonic");
                    if(mnemString != null)
                    {
                        try
                        {
                            // A numeric value is taken as a key code, for example "78". Anything
                            // else falls back to the first character, so "New" gives 'N'.
                            jmenu.setMnemonic(Integer.parseInt(mnemString));
                        }
                        catch(Exception e)
                        {
                            jmenu.setMnemonic(mnemString.charAt(0));
                        }
                    }

                    if(text != null)
                    {
                        jmenu.setText(text);
                        // The label is written to the action's NAME as well, so every other
                        // component sharing this action shows the same text.
                        action.putValue(action.NAME, text);
                    }

                    // fold in the status settings.
                    if(childElement.getAttributeValue("enabled") != null)
                    {

                                                                // set it to true if we can't find enable in the definition
                        jmenu.setEnabled(AttributeUtils.getAttributeValueAsBoolean(childElement,
                                "enabled", true));
                    }

                    // Tab registration happens before the item is added, using the same comma
                    // rules as for top-level menus.
                    String tabName = childElement.getAttributeValue("tabname");
                    if(tabName != null)
                    {
                        addToProjectTabMenus(tabName, jmenu);
                    }

                    menu.add(jmenu);
                    Boolean neverEnabled = AttributeUtils.getAttributeValueAsBoolean(childElement,
                            "neverEnabled", false);
                    // neverEnabled="true" marks the action as not enableable. The attribute
                    // defaults to false, so actions are enableable unless they say otherwise.
                    action.setEnableable(!neverEnabled);
                }
            }
            else if("submenu".equals(elementName))
            {
                String propertyName = childElement.getAttributeValue("ConfigurationProperty");
                if(propertyName != null)
                {
                    boolean propSet = ConfigurationManager.getBoolean(propertyName);
                    if(!propSet)
                    {
                        continue;
                    }
                }

                JMenu submenu = null;

                // Check builtin menus
                String systemName = childElement.getAttributeValue("systemName");
                // A systemName first asks the frame for a built-in submenu. Only when none is
                // returned is a new EnablableJMenu labelled from the text attribute created.
                if (systemName != null)
                {
                    submenu = browserFrame.getSystemSubmenu(systemName);
                }

                // If not found, create one
                if (submenu == null)
                    submenu = new EnablableJMenu(childElement.getAttributeValue("text"));


                String sname = childElement.getAttributeValue("name");
                if(sname != null)
                {
                    submenu.setName(sname);
                }
                String iconName = childElement.getAttributeValue("icon");
                if(iconName != null)
                {
                    menuIcon = RmaImage.getImageIcon(iconName);
                }
                // Every submenu gets an icon: a missing or unloadable icon attribute falls back to
                // an empty 18-pixel image, which keeps submenu labels aligned.
                if(menuIcon == null)
                {
                    menuIcon = RmaImage.getImageIcon("Images/empty18.gif");
                }

                String tabName = childElement.getAttributeValue("tabname");
                if(tabName != null)
                {
                    addToProjectTabMenus(tabName, submenu);
                }

                submenu.setIcon(menuIcon);
                menuIcon = null;
                String mnemString = childElement.getAttributeValue("mnemonic");
                if(mnemString != null)
                {
                    try
                    {
                        submenu.setMnemonic(Integer.parseInt(mnemString));
                    }
                    catch(Exception e)
                    {
                        submenu.setMnemonic(mnemString.charAt(0));
                    }
                }
                // fold in the status settings.
                if(childElement.getAttributeValue("enabled") != null)
                {
                                                            // set it to true if we can't find enable in the definition
                    submenu.setEnabled(AttributeUtils.getAttributeValueAsBoolean(childElement,
                            "enabled", true));
                }
                // The submenu is filled recursively before it is attached, so nested submenu,
                // action and separator elements follow the same rules at every depth.
                configureMenu(submenu, childElement);
                menu.add(submenu);

            }// end submenu element.
        }

    }

    /**
     * Items are grouped by name within the map passed in. The first item with a new name creates
     * its ButtonGroup, and later items join it.
     */
    private void addToButtonGroup(JMenuItem menuItem, String group, Map<String,ButtonGroup> groups) {
        if (group == null || group.isEmpty()) {
            return;
        }

        ButtonGroup bgroup = groups.get(group);
        if (bgroup == null) {
            bgroup = new ButtonGroup();
            groups.put(group, bgroup);
        }
        bgroup.add(menuItem);
    }
}
