package uk.ac.belveno.ma.metric.nav;

/**
 * The views of the navigation tree: all topics, or one of the syllabuses in the order of the
 * navigation data file's organisations. Each shows activities only (exercises and explorations).
 */
public class NavigationTreeView
{
    /**
     * Syllabus views 1 to 3 follow the order of organisations in the navigation data file.
     */
    public static final int SUBJECT_ACTIVITIES_ONLY = 0;
    public static final int PREREQUISITES_SYLLABUS_ACTIVITIES_ONLY = 1;
    public static final int EDEXCEL_SYLLABUS_ACTIVITIES_ONLY = 2;
    public static final int OCR_SYLLABUS_ACTIVITIES_ONLY = 3;
}
