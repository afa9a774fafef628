/*
 * Supplies fixed injection metadata by filling the collections that the caller passes in. It
 * records the classes with @Inject fields and their field names, the types that can be bound, and
 * the classes holding injection points. The constructor and method maps are left unchanged.
 */
import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class AnnotationDatabaseImpl extends AnnotationDatabase {
    @Override
    public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, String[]>> annotationClassesAndConstructors) {
    }

    @Override
    public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, String[]>> annotationClassesAndFieldsNames) {
        // Annotation Inject <- Class AbstractGatewayService e Field [notificationManager]
        // Annotation Inject <- Class TroubleCodesActivity e Field [prefs]

        Map<String, String[]> injectFieldsMap = annotationClassesAndFieldsNames.get("com.google.inject.Inject");
        // The existing inner map is reused so that entries already stored under the Inject key
        // stay in place. A new map is created and registered only when none exists yet.
        if (injectFieldsMap == null) {
            injectFieldsMap = new HashMap<String, String[]>();
            annotationClassesAndFieldsNames.put("com.google.inject.Inject", injectFieldsMap);
        }
        // Each key is a class name and maps to the array of its injected field names. Calling put
        // replaces any array already stored for that class.
        injectFieldsMap.put("com.evtavio.android.common.OBD.AbstractGatewayService", new String[] {"notificationManager"});
        injectFieldsMap.put("com.evtavio.administrator.obdkontrol.Activity.TroubleCodesActivity", new String[] {"prefs"});
    }

    @Override
    public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, String[]>> annotationClassesAndMethods) {
    }

    @Override
    public void fillBindableClasses(HashSet<String> bindableClasses) {
        // Class android.content.SharedPreferences
        // Class android.app.NotificationManager
        bindableClasses.add("android.content.SharedPreferences");
        bindableClasses.add("android.app.NotificationManager");

    }

    @Override
    public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPointSet) {
        // Class AbstractGatewayService
        // Class TroubleCodesActivity


        classesContainingInjectionPointSet.add("com.evtavio.android.common.OBD.AbstractGatewayService");
        // Because this is a set, adding a name that is already present has no effect, so calling
        // this more than once is harmless.
        classesContainingInjectionPointSet.add("com.evtavio.administrator.obdkontrol.Activity.TroubleCodesActivity");
    }
}
