/*
 * Reads one application configuration element and pushes its settings into process-wide registries
 * and factories. The settings are configuration manager values, system properties, and class-name
 * mappings for layer selection, new-object factories, rename, project nodes, delete managers,
 * drawing attributes, map glyphs and map objects. Each section is an optional named child, and any
 * missing section is skipped. In most mapping sections each grandchild's tag name is the key and
 * its text is the value. The menu configuration child is not applied here. It is only kept for a
 * later caller through getMenuConfigurationElement.
 */
package com.ixnebex.client;

import com.ixnebex.factory.ProjectNodeRegistry;
import com.ixnebex.factory.RenameCommandFactory;
import com.ixnebex.factory.ManagerDeleter;
import com.ixnebex.factory.NewObjectFactory;
import com.ixnebex.factory.NewObjectFactoryRegistry;

import hec.map.LayerSelectionFactory;
import hec.map.MapGlyphFactory;
import hec.map.MapObjectFactory;
import hec.map.ModelDrawingAttributeSetFactory;

import java.util.List;

import org.jdom.Element;

import rma.util.RMAIO;

public class DefaultAppConfigLoader implements AppConfigLoader
{
  /********************************************************************************************************************/
  /*                                                   Instance variables                                             */
  /********************************************************************************************************************/
    private Element menuConfigElement;

  /********************************************************************************************************************/
  /*                                                   API                                                           */
  /********************************************************************************************************************/

    public void load(Element appConfigElement)
    {
        // Configuration manager values and system properties are stored before any mapping is
        // registered. Each later section reads its own child independently, so one absent section
        // does not stop the rest from loading.
        loadConfigMgrSettings(appConfigElement.getChild("ConfigurationManagerSettings"));
        loadSystemProperties(appConfigElement.getChild("SystemProperties"));
        loadLayerSelectionMappings(appConfigElement.getChild("LayerSelectionMappings"));
        loadNewObjectFactories(appConfigElement.getChild("NewObjectFactories"));
        loadRenameManagerMappings(appConfigElement.getChild("RenameManagerMappings"));
        loadProjectNodeMappings(appConfigElement.getChild("ProjectNodeMappings"));
        loadDeleteManagerMappings(appConfigElement.getChild("DeleteManagerMappings"));
        loadDrawingAttributesMappings(appConfigElement.getChild("DrawingAttributeMapping"));
        loadMapGlyphMappings(appConfigElement.getChild("MapGlyphMappings"));
        loadMapObjectMappings(appConfigElement.getChild("MapObjectMappings"));
        // The field is replaced only when the child exists, so a later load without a
        // MenuConfiguration keeps the element from the earlier call.
        Element menuConfigElement = appConfigElement.getChild("MenuConfiguration");
        if(menuConfigElement != null)
        {
            this.menuConfigElement = menuConfigElement;
        }
    }

    /**
     * Each child becomes a JVM system property: its tag name is the key and its "value" attribute
     * is the value. For example, <foo.debug value="true"/> sets foo.debug to "true", which
     * Boolean.getBoolean("foo.debug") then reports as true.
     */
    private void loadSystemProperties(Element element)
    {
        if (element != null)
        {
            List<Element> systemPropertiesElements = element.getChildren();
            for (int i = 0; i < systemPropertiesElements.size(); i++)
            {
                Element systemPropElement = systemPropertiesElements.get(i);
                String propertyName = systemPropElement.getName();
                String propertyValue = systemPropElement.getAttributeValue("value");
                // A child without a "value" attribute passes null here, and Properties, being a
                // Hashtable, rejects a null value with an exception that is not caught.
                System.getProperties().put(propertyName, propertyValue);
            }
        }
    }

    private void loadMapObjectMappings(Element element)
    {
        if (element != null)
        {
            // The child's tag name is passed as the object class name and its text as the mapped
            // class name. Both go to the factory as strings, so nothing is resolved at this point.
            List<Element> mgMappingsElements = element.getChildren();
            for (int i = 0; i < mgMappingsElements.size(); i++)
            {
                Element mgMappingElement = mgMappingsElements.get(i);
                String className = mgMappingElement.getName();
                String mapGlyphClassName = mgMappingElement.getText();
                try
                {
                    MapObjectFactory.addMapping(className, mapGlyphClassName);
                } catch (Exception e)
                {
                    // A failing entry is only printed, and the loop moves on to the next mapping.
                    System.out.println("loadMapObjectMappings:MapGlyph Mapping exception " + e);
                }
            }
        }
    }
    protected void loadMapGlyphMappings(Element element)
    {
        if (element != null)
        {
            List<Element> mgMappingsElements = element.getChildren();
            for (int i = 0; i < mgMappingsElements.size(); i++)
            {
                Element mgMappingElement = mgMappingsElements.get(i);
                String className = mgMappingElement.getName();
                String mapGlyphClassName = mgMappingElement.getText();
                try
                {
                    MapGlyphFactory.addMapping(className, mapGlyphClassName);
                } catch (Exception e)
                {
                    System.out.println("loadMapGlyphMappings:MapGlyph Mapping exception " + e);
                }
            }
        }
    }
    protected void loadDrawingAttributesMappings(Element element)
    {
        if (element != null)
        {
            // Same tag-name-to-text convention as the glyph mappings, registered with the drawing
            // attribute set factory.
            List<Element> drawAttributeMappings = element.getChildren();
            for (int i = 0; i < drawAttributeMappings.size(); i++)
            {
                Element drawingAttributeElement = drawAttributeMappings.get(i);
                String className = drawingAttributeElement.getName();
                String mapGlyphClassName = drawingAttributeElement.getText();
                try
                {
                    ModelDrawingAttributeSetFactory.addMapping(className, mapGlyphClassName);
                } catch (Exception e)
                {
                    System.out.println("loadDrawingAttributesMappings:ModelDrawingAttributeSet Mapping exception " + e);
                }
            }
        }
    }

    protected void loadDeleteManagerMappings(Element element)
    {
        if (element != null)
        {
            List<Element> delMgrMap = element.getChildren();
            for (int i = 0; i < delMgrMap.size(); i++)
            {
                Element mgMapEl = delMgrMap.get(i);
                String cls = mgMapEl.getName();
                String mapCls = mgMapEl.getText();
                try
                {
                    // The key must resolve to a loadable class, so a misspelled class name ends in
                    // the catch. The manager class name in the text is passed unresolved.
                    ManagerDeleter.addMapping(Class.forName(cls), mapCls);
                } catch (Exception e)
                {
                    System.out.println("load:DeleteMgr Mapping exception " + e);
                }
            }
        }
    }

    protected void loadProjectNodeMappings(Element element)
    {
        if (element != null)
        {
            List<Element> projectNodesElements = element.getChildren();
            for (int i = 0; i < projectNodesElements.size(); i++)
            {
                Element nodeMapElement = projectNodesElements.get(i);
                String objectClassName = nodeMapElement.getName();
                String nodeClassName = nodeMapElement.getText();
                try
                {
                    // Both the object class (tag name) and the node class (text) must load. The
                    // message names both, so the failing side can be seen.
                    ProjectNodeRegistry.addObjectToNodeMapping(Class.forName(objectClassName), Class.forName(nodeClassName));
                } catch (Exception e)
                {
                    System.out.println("load:ProjectNode Mapping exception for " + objectClassName + " node=" + nodeClassName + " Exception:" +e );
                }
            }
        }
    }

    protected void loadRenameManagerMappings(Element element)
    {
        if (element != null)
        {
            List<Element> renameManagerMapping = element.getChildren();
            for (int i = 0; i < renameManagerMapping.size(); i++)
            {
                Element nodeMapElement = renameManagerMapping.get(i);
                String objectClassName = nodeMapElement.getName();
                String nodeClassName = nodeMapElement.getText();
                try
                {
                    // Only the object class is resolved; the rename command class name is stored
                    // as text.
                    RenameCommandFactory.addMapping(Class.forName(objectClassName), nodeClassName);
                } catch (Exception e)
                {
                    System.out.println("load:RenameManager Mapping exception " + e);
                }
            }
        }
    }

    protected void loadNewObjectFactories(Element element)
    {
        if (element != null)
        {
            List<Element> factoryClassElements = element.getChildren();
            for (int i = 0; i < factoryClassElements.size(); i++)
            {
                Element factoryClassElement = factoryClassElements.get(i);
                // Here only the tag name matters: it is a factory class built through its public
                // no-argument constructor. For example, <com.example.MyFactory/> creates one
                // MyFactory instance.
                String factoryClassName = factoryClassElement.getName();
                Object obj = null;
                try
                {
                    obj = Class.forName(factoryClassName).newInstance();
                } catch (Exception e)
                {
                    System.out.println("load:NewObjectFactory Mapping exception " + e);
                    // A class that cannot be loaded or instantiated is reported and skipped, so
                    // the instanceof check never sees a null.
                    continue;
                }
                try
                {
                    // An instance that does not implement NewObjectFactory is dropped without any
                    // message.
                    if (obj instanceof NewObjectFactory)
                    {
                        NewObjectFactoryRegistry.addNewObjectFactory(
                                (NewObjectFactory) obj);
                    }
                } catch (Exception e2)
                {
                    throw e2;
                }
            }
        }
    }

    protected void loadLayerSelectionMappings(Element element)
    {
        if (element != null)
        {
            List<Element> projectNodesElements = element.getChildren();
            for (int i = 0; i < projectNodesElements.size(); i++)
            {
                Element nodeMapElement = projectNodesElements.get(i);
                String objectClassName = nodeMapElement.getName();
                String nodeClassName = nodeMapElement.getText();
                // Unlike the other mapping loaders, this call is not wrapped in a try, so an
                // exception here leaves load and skips every section after it.
                LayerSelectionFactory.addMapping(objectClassName, nodeClassName);

            }
        }
    }

    protected void loadConfigMgrSettings(Element element)
    {
        if (element != null)
        {
            List<Element> configMgrElements = element.getChildren();
            for (int i = 0; i < configMgrElements.size(); i++)
            {
                Element configMgrElement = configMgrElements.get(i);
                String propertyName = configMgrElement.getName();
                String propertyValue = configMgrElement.getAttributeValue("value");
                String type = configMgrElement.getAttributeValue("type");
                // The "type" attribute selects the setter, ignoring case: <MaxRows value="50"
                // type="INT"/> goes to putInt. A missing or unknown type stores the raw value as a
                // string.
                if ("int".equalsIgnoreCase(type))
                {
                    ConfigurationManager.putInt(propertyName, RMAIO.parseInt(propertyValue));
                } else if ("boolean".equalsIgnoreCase(type))
                {
                    // Boolean.parseBoolean returns true only for "true" in any case, so "yes", "1"
                    // or a missing value all store false.
                    ConfigurationManager.putBoolean(
                            propertyName,
                            Boolean.parseBoolean(propertyValue));
                } else
                {
                    ConfigurationManager.putString(propertyName, propertyValue);
                }
            }
        }
    }

    /**
     * Returns null until a load has seen a MenuConfiguration child.
     */
    public Element getMenuConfigurationElement()
    {
        return menuConfigElement;
    }
}
