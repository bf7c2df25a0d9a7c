/*
 * Assembles the ordered list of closed-caption settings items for a settings list: section
 * headers, color choosers, option choosers and dividers. The constructor first fills lookup tables
 * from fixed arrays and app resources through the generate methods. Each table set has a list of
 * stored values, a map from value to display name and, for most options, a parallel list of name
 * resource ids. The constructor then builds each item, hands it those tables, the current value
 * read once from the shared preferences and a default value, and appends it. getData returns the
 * finished list.
 */
package com.samsung.smartview.ui.settings;

import com.samsung.companion.R;
import com.samsung.smartview.ui.settings.elements.ColorItem;
import com.samsung.smartview.ui.settings.elements.Divider;
import com.samsung.smartview.ui.settings.elements.ItemType;
import com.samsung.smartview.ui.settings.elements.SectionItem;
import com.samsung.smartview.ui.settings.elements.SimpleItem;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ClosedCaptionOptionsData {

    private final Logger logger = Logger.getLogger(ClosedCaptionOptionsData.class.getName());
    private static final String CLASS_NAME = ClosedCaptionOptionsData.class.getSimpleName();

    /*
     * Color values offered for character color, edge color and caption
     * background/window color
     */
    private List<Integer> colorResIdList;

    /**
     * Display-name resource ids for character sizes, in the same order as charSizeResIdList.
     */
    private List<Integer> charSizeNamesList;

    /**
     * Holds the plain values 0 to 4, not resource ids; entry i pairs with entry i of
     * charSizeNamesList.
     */
    private List<Integer> charSizeResIdList;

    /*
     * Array of resource ids, which represents displayed strings of font style
     * options
     */
    private List<Integer> fontStylesNamesList;

    /*
     * Array of integer values, which represent values of each font style option
     */
    private List<Integer> fontStylesList;

    /*
     * Map that stores color value and its displayed color name.
     */
    private Map<Integer, String> colorsMap;

    /**
     * Stored character opacity values in display order: default 254, translucent 128, opaque 255.
     */
    private List<Integer> characterOpacityList;

    /**
     * Caption background opacity values in display order; the default and transparent entries are
     * both 0.
     */
    private List<Integer> captionBackgroundOpacityList;

    /**
     * Caption window opacity values in display order; the default and transparent entries are both
     * 0, as for the caption background.
     */
    private List<Integer> captionWindowBackgroundOpacityList;

    /**
     * Edge type values read from the edge_type_values resource array, kept in resource order.
     */
    private List<Integer> edgeTypeList;

    /**
     * Edge type name resource ids, index-aligned with edgeTypeList.
     */
    private List<Integer> edgeTypeNamesList;

    /*
     * Map that stores character size value and its corresponding name
     * resource id.
     */
    private Map<Integer, Integer> charSizeMap;

    /*
     * Map that stores opacity value and its corresponding selected value
     * resource id.
     */
    private Map<Integer, Integer> charOpacityMap;

    /*
     * Map that stores opacity value and its corresponding selected value
     * resource id.
     */
    private Map<Integer, Integer> captionBackgroundOpacityMap;

    /*
     * Map that stores opacity value and its corresponding selected value
     * resource id.
     */
    private Map<Integer, Integer> captionWindowBackgroundOpacityMap;
    /*
     * Map that stores edge type value and its corresponding selected value
     * resource id.
     */
    private Map<Integer, Integer> edgeTypeMap;
    /*
     * Map that stores font style value and its corresponding selected value
     * resource id.
     */
    private Map<Integer, Integer> fontStylesMap;

    /**
     * Ordered items in display order; built entirely in the constructor.
     */
    private final List<ItemType> data;

    /**
     * Option values shared by the opacity settings: 255 for opaque, 128 for translucent and 0 for
     * transparent; the defaults below use the same numbers.
     */
    private static final int OPACITY_INT_VALUE = 255;
    private static final int TRANSLUCENT_INT_VALUE = 128;
    private static final int TRANSPARENCY_INT_VALUE = 0;
    /**
     * One below opaque, so the default has its own key in charOpacityMap and does not replace the
     * opaque entry.
     */
    private static final int DEFAULT_CHAR_OPACITY_INT_VALUE = 254;
    /**
     * Both background defaults equal TRANSPARENCY_INT_VALUE, so in their maps the default name
     * replaces the transparent name under key 0.
     */
    private static final int DEFAULT_CAPTION_BG_OPACITY_INT_VALUE = 0;
    private static final int DEFAULT_WINDOW_BG_OPACITY_INT_VALUE = 0;

    /**
     * Each current setting is copied from the preferences as an int here, so later preference
     * changes do not reach the items already built.
     */
    public ClosedCaptionOptionsData(CompanionSharedPreferences sharedPreferences) {
        super();
        logger.entering(CLASS_NAME, "Constructor");

        // Begins with the Characters section header; the order of add calls below is the order of
        // the list.
        data = new ArrayList<ItemType>();
        data.add(new SectionItem(ResourceUtils.getString(R.string.COM_MRMS_CON_MENU_CHARACTERS)));

        // These calls must come before any item is built, because the setters below read the lists
        // and maps they create; run later, the items would receive null tables.
        generateColorData();
        generateCharSizeData();
        generateEdgeTypeData();
        generateFontStylesData();
        generateCaptionWindowBackgroundOpacityData();
        generateCaptionBackgroundOpacityData();
        generateCharacterOpacityData();

        int characterColorId = sharedPreferences.getCharacterColor();
        ColorItem colorItem = new ColorItem(R.string.MAPP_SID_CHARACTER_COLOR, "CHARACTER_COLOR");
        // The same color list and name map objects go to all four color items, so a change to
        // either affects every color option.
        colorItem.setValueList(colorResIdList);
        colorItem.setValueNameMap(colorsMap);
        colorItem.setCurrentResId(characterColorId);
        // The white color value becomes the default for character, edge and window color; only the
        // caption background color uses settings_default.
        int defaultColor = ResourceUtils.getColor(R.color.settings_white);
        colorItem.setDefaultValueResId(defaultColor);
        data.add(colorItem);
        data.add(new Divider());

        int characterOpacityResId = sharedPreferences.getCharacterOpacityResId();
        SimpleItem simpleItem = new SimpleItem(R.string.MAPP_SID_CHARACTTER_OPACITY, SimpleItemType.CHARACTER_OPACITY,
                "CHARACTER_OPACITY");
        // Option names in the same order as characterOpacityList, so entry i names value i:
        // default with 254, translucent with 128, opaque with 255.
        List<Integer> characterOpacityOptions = new ArrayList<Integer>(Arrays.asList(R.string.COM_TV_SID_DEFAULT, R.string.COM_SID_TRANSLUCENT,
                R.string.COM_SID_OPAQUE));
        simpleItem.setData(characterOpacityOptions);
        simpleItem.setValueList(characterOpacityList);
        simpleItem.setValueNameMap(charOpacityMap);
        simpleItem.setCurrentResId(characterOpacityResId);
        simpleItem.setDefaultValueResId(DEFAULT_CHAR_OPACITY_INT_VALUE);
        data.add(simpleItem);
        data.add(new Divider());

        int characterSizeId = sharedPreferences.getCharacterSizeResId();
        simpleItem = new SimpleItem(R.string.MAPP_SID_CHARACTER_SIZE, SimpleItemType.CHARACTER_SIZE, "CHARACTER_SIZE");
        simpleItem.setData(charSizeNamesList);
        simpleItem.setValueList(charSizeResIdList);
        simpleItem.setValueNameMap(charSizeMap);
        simpleItem.setCurrentResId(characterSizeId);
        // Default 0 is the size value that generateCharSizeData pairs with the default name.
        simpleItem.setDefaultValueResId(0);
        data.add(simpleItem);
        data.add(new Divider());

        data.add(new SectionItem(ResourceUtils.getString(R.string.COM_IDS_FONT_TEXT)));
        int fontStyleResId = sharedPreferences.getFontStyleResId();
        simpleItem = new SimpleItem(R.string.COM_SID_FONT_STYLE_KR_STYLE, SimpleItemType.FONT_STYLE, "FONT_STYLE");
        simpleItem.setData(fontStylesNamesList);
        simpleItem.setValueList(fontStylesList);
        simpleItem.setValueNameMap(fontStylesMap);
        simpleItem.setCurrentResId(fontStyleResId);
        // Default 0 is the font style value that generateFontStylesData pairs with the default
        // name.
        simpleItem.setDefaultValueResId(0);
        data.add(simpleItem);
        data.add(new Divider());

        data.add(new SectionItem(ResourceUtils.getString(R.string.MAPP_SID_CAPTION_BACKGROUND)));
        int captionBckgroundColorId = sharedPreferences.getCaptionBackgroundColor();
        colorItem = new ColorItem(R.string.MAPP_SID_CAPTION_BACKGROUND_COLOR, "CAPTION_BACKGROUND_COLOR");
        colorItem.setValueList(colorResIdList);
        colorItem.setValueNameMap(colorsMap);
        colorItem.setCurrentResId(captionBckgroundColorId);
        int defaultCaptionBackgroundColor = ResourceUtils.getColor(R.color.settings_default);
        colorItem.setDefaultValueResId(defaultCaptionBackgroundColor);
        data.add(colorItem);
        data.add(new Divider());

        int captionBackgroundOpacityResId = sharedPreferences.getCaptionBackgroundOpacityResId();
        simpleItem = new SimpleItem(R.string.MAPP_SID_CAPTION_BACKGROUND_OPACITY, SimpleItemType.CAPTION_BACKGROUND_OPACITY,
                "CAPTION_BACKGROUND_OPACITY");
        // Four names aligned with captionBackgroundOpacityList; both the default and the
        // transparent entry stand for value 0.
        List<Integer> captionBackgroundOpacityOptions = new ArrayList<Integer>(Arrays.asList(R.string.COM_TV_SID_DEFAULT,
                R.string.COM_SID_TRANSPARENT, R.string.COM_SID_TRANSLUCENT, R.string.COM_SID_OPAQUE));
        simpleItem.setData(captionBackgroundOpacityOptions);
        simpleItem.setValueList(captionBackgroundOpacityList);
        simpleItem.setValueNameMap(captionBackgroundOpacityMap);
        simpleItem.setCurrentResId(captionBackgroundOpacityResId);
        simpleItem.setDefaultValueResId(DEFAULT_CAPTION_BG_OPACITY_INT_VALUE);
        data.add(simpleItem);
        data.add(new Divider());

        data.add(new SectionItem(ResourceUtils.getString(R.string.MAPP_SID_EDGE)));
        int edgeTypeResId = sharedPreferences.getEdgeTypeResId();
        simpleItem = new SimpleItem(R.string.COM_TV_SID_EDGE_TYPE, SimpleItemType.EDGE_TYPE, "EDGE_TYPE");
        simpleItem.setData(edgeTypeNamesList);
        simpleItem.setValueList(edgeTypeList);
        simpleItem.setValueNameMap(edgeTypeMap);
        simpleItem.setCurrentResId(edgeTypeResId);
        simpleItem.setDefaultValueResId(0);
        data.add(simpleItem);
        data.add(new Divider());
        // Edge color has no header of its own; it follows edge type under the Edge section.
        int edgeColorId = sharedPreferences.getEdgeColorResId();
        colorItem = new ColorItem(R.string.COM_TV_SID_EDGE_COLOR, "EDGE_COLOR");
        colorItem.setValueList(colorResIdList);
        colorItem.setValueNameMap(colorsMap);
        colorItem.setCurrentResId(edgeColorId);
        colorItem.setDefaultValueResId(defaultColor);
        data.add(colorItem);
        data.add(new Divider());

        data.add(new SectionItem(ResourceUtils.getString(R.string.MAPP_SID_CAPTION_WINDOW)));
        int captionWindowColorId = sharedPreferences.getCaptionWindowColor();
        colorItem = new ColorItem(R.string.MAPP_SID_CAPTION_WINDOW_COLOR, "CAPTION_WINDOW_COLOR");
        colorItem.setValueList(colorResIdList);
        colorItem.setValueNameMap(colorsMap);
        colorItem.setCurrentResId(captionWindowColorId);
        colorItem.setDefaultValueResId(defaultColor);
        data.add(colorItem);
        data.add(new Divider());
        int captionWindowOpacityResId = sharedPreferences.getCaptionWindowOpacityResId();
        simpleItem = new SimpleItem(R.string.MAPP_SID_CAPTION_WINDOW_OPACITY, SimpleItemType.CAPTION_WINDOW_OPACITY,
                "CAPTION_WINDOW_OPACITY");
        // Same four names and order as the caption background, aligned with
        // captionWindowBackgroundOpacityList.
        List<Integer> captionWindowOpacityOptions = new ArrayList<Integer>(Arrays.asList(R.string.COM_TV_SID_DEFAULT,
                R.string.COM_SID_TRANSPARENT, R.string.COM_SID_TRANSLUCENT, R.string.COM_SID_OPAQUE));
        simpleItem.setData(captionWindowOpacityOptions);
        simpleItem.setValueList(captionWindowBackgroundOpacityList);
        simpleItem.setValueNameMap(captionWindowBackgroundOpacityMap);
        simpleItem.setCurrentResId(captionWindowOpacityResId);
        simpleItem.setDefaultValueResId(DEFAULT_WINDOW_BG_OPACITY_INT_VALUE);
        data.add(simpleItem);
        data.add(new Divider());

        data.add(new SectionItem(ResourceUtils.getString(R.string.MAPP_SID_ADDITIIONAL_OPTIONS)));
        // The last two items get no value lists, current values or defaults, and nothing follows
        // the reset item, so the list ends without a divider.
        data.add(new SimpleItem(R.string.COM_SID_PREVIEW, SimpleItemType.PREVIEW, "PREVIEW"));
        data.add(new Divider());
        data.add(new SimpleItem(R.string.COM_IDS_TXT_RESET_ALL, SimpleItemType.RESET_ALL, "RESET_TO_DEAFULTS"));

    }

    /**
     * Pairs each value from edge_type_values with the name at the same index of the fixed six-name
     * array; the resource array must hold no more than six entries or the name lookup runs past
     * the end, and with fewer entries the trailing names go unused.
     */
    private void generateEdgeTypeData() {
        logger.entering(CLASS_NAME, "generateEdgeTypeData");

        int[] edgeTypeNames = { R.string.COM_TV_SID_DEFAULT, R.string.COM_TV_SID_NO_DEGE, R.string.COM_TV_SID_RAISED,
                R.string.COM_TV_SID_DEPRESSED, R.string.COM_TV_SID_UNIFORM, R.string.COM_TV_SID_DROP_SHADOW };
        int[] edgeTypeValues = ResourceUtils.getIntArray(R.array.edge_type_values);

        edgeTypeMap = new HashMap<Integer, Integer>();
        edgeTypeList = new ArrayList<Integer>();
        edgeTypeNamesList = new ArrayList<Integer>();
        for (int i = 0; i < edgeTypeValues.length; i++) {
            int nameResId = edgeTypeNames[i];
            int valueId = edgeTypeValues[i];
            edgeTypeMap.put(valueId, nameResId);
            edgeTypeList.add(valueId);
            edgeTypeNamesList.add(nameResId);
        }
    }

    /**
     * Fixed values 0 to 4 pair by index with the five name ids, so value 0 is named as the
     * default.
     */
    private void generateFontStylesData() {
        logger.entering(CLASS_NAME, "generateFontStylesData");

        int[] fontStylesNames = { R.string.COM_TV_SID_DEFAULT, R.string.TEMP_FONT_STYLE_1, R.string.TEMP_FONT_STYLE_2, R.string.TEMP_FONT_STYLE_3,
                R.string.TEMP_FONT_STYLE_4 };
        int[] fontStylesValues = { 0, 1, 2, 3, 4 };

        fontStylesMap = new HashMap<Integer, Integer>();
        fontStylesList = new ArrayList<Integer>();
        fontStylesNamesList = new ArrayList<Integer>();
        for (int i = 0; i < fontStylesValues.length; i++) {
            int nameResId = fontStylesNames[i];
            int valueId = fontStylesValues[i];
            fontStylesMap.put(valueId, nameResId);
            fontStylesList.add(valueId);
            fontStylesNamesList.add(nameResId);
        }
    }

    /**
     * Values come from color_values and names from color_names, paired by index. The list takes
     * every value, but the map gets one entry per name, so color_names must not be longer than
     * color_values. With three values and two names, for example, the third value is listed but
     * has no name.
     */
    private void generateColorData() {
        logger.entering(CLASS_NAME, "generateColorData");

        String[] colorNames = ResourceUtils.getStringArray(R.array.color_names);

        int[] colorIds = ResourceUtils.getIntArray(R.array.color_values);

        colorResIdList = new ArrayList<Integer>();
        for (int colorId : colorIds) {
            colorResIdList.add(colorId);
        }

        colorsMap = new HashMap<Integer, String>();
        for (int i = 0; i < colorNames.length; i++) {
            colorsMap.put(colorIds[i], colorNames[i]);
        }
    }

    /**
     * Returns the internal list itself rather than a copy, so changes made by the caller show up
     * here.
     */
    public List<ItemType> getData() {
        logger.entering(CLASS_NAME, "getData");
        return data;
    }

    /**
     * Values 0 to 4 pair by index with the five name ids, 0 with the default name; the loop runs
     * over the names, so both arrays must keep the same length.
     */
    private void generateCharSizeData() {
        logger.entering(CLASS_NAME, "generateCharSizeData");

        int[] charSizeNames = { R.string.COM_TV_SID_DEFAULT, R.string.TEMP_50_PERCENT, R.string.TEMP_100_PERCENT, R.string.TEMP_150_PERCENT,
                R.string.TEMP_200_PERCENT };
        charSizeNamesList =new ArrayList<Integer>();
        
        int[] charSizeIds = { 0, 1, 2, 3, 4 };

        charSizeResIdList = new ArrayList<Integer>();
        for (int charSizeId : charSizeIds) {
            charSizeResIdList.add(charSizeId);
        }

        charSizeMap = new HashMap<Integer, Integer>();
        for (int i = 0; i < charSizeNames.length; i++) {
            charSizeMap.put(charSizeIds[i], charSizeNames[i]);
            charSizeNamesList.add(charSizeNames[i]);
        }
    }

    private void generateCharacterOpacityData() {
        logger.entering(CLASS_NAME, "generateCharacterOpacityData");

        charOpacityMap = new HashMap<Integer, Integer>();
        charOpacityMap.put(TRANSLUCENT_INT_VALUE, R.string.COM_SID_TRANSLUCENT);
        charOpacityMap.put(OPACITY_INT_VALUE, R.string.COM_SID_OPAQUE);
        charOpacityMap.put(DEFAULT_CHAR_OPACITY_INT_VALUE, R.string.COM_TV_SID_DEFAULT);

        // Default first, then translucent and opaque, matching the order of the option names built
        // in the constructor.
        characterOpacityList = new ArrayList<Integer>();
        characterOpacityList.add(DEFAULT_CHAR_OPACITY_INT_VALUE);
        characterOpacityList.add(TRANSLUCENT_INT_VALUE);
        characterOpacityList.add(OPACITY_INT_VALUE);
    }

    /**
     * Maps 0, 128 and 255. The default is also 0, so the last put leaves key 0 naming the default.
     * The list still holds 0 twice, at index 0 and 1, once for each option name.
     */
    private void generateCaptionBackgroundOpacityData() {

        captionBackgroundOpacityMap = new HashMap<Integer, Integer>();
        captionBackgroundOpacityMap.put(TRANSPARENCY_INT_VALUE, R.string.COM_SID_TRANSPARENT);
        captionBackgroundOpacityMap.put(TRANSLUCENT_INT_VALUE, R.string.COM_SID_TRANSLUCENT);
        captionBackgroundOpacityMap.put(OPACITY_INT_VALUE, R.string.COM_SID_OPAQUE);
        captionBackgroundOpacityMap.put(DEFAULT_CAPTION_BG_OPACITY_INT_VALUE, R.string.COM_TV_SID_DEFAULT);

        captionBackgroundOpacityList = new ArrayList<Integer>();
        captionBackgroundOpacityList.add(DEFAULT_CAPTION_BG_OPACITY_INT_VALUE);
        captionBackgroundOpacityList.add(TRANSPARENCY_INT_VALUE);
        captionBackgroundOpacityList.add(TRANSLUCENT_INT_VALUE);
        captionBackgroundOpacityList.add(OPACITY_INT_VALUE);
    }

    /**
     * Same layout as the caption background data but with the window default; key 0 likewise ends
     * up naming the default, and 0 appears twice in the list.
     */
    private void generateCaptionWindowBackgroundOpacityData() {

        captionWindowBackgroundOpacityMap = new HashMap<Integer, Integer>();
        captionWindowBackgroundOpacityMap.put(TRANSPARENCY_INT_VALUE, R.string.COM_SID_TRANSPARENT);
        captionWindowBackgroundOpacityMap.put(TRANSLUCENT_INT_VALUE, R.string.COM_SID_TRANSLUCENT);
        captionWindowBackgroundOpacityMap.put(OPACITY_INT_VALUE, R.string.COM_SID_OPAQUE);
        captionWindowBackgroundOpacityMap.put(DEFAULT_WINDOW_BG_OPACITY_INT_VALUE, R.string.COM_TV_SID_DEFAULT);

        captionWindowBackgroundOpacityList = new ArrayList<Integer>();
        captionWindowBackgroundOpacityList.add(DEFAULT_WINDOW_BG_OPACITY_INT_VALUE);
        captionWindowBackgroundOpacityList.add(TRANSPARENCY_INT_VALUE);
        captionWindowBackgroundOpacityList.add(TRANSLUCENT_INT_VALUE);
        captionWindowBackgroundOpacityList.add(OPACITY_INT_VALUE);
    }
}
