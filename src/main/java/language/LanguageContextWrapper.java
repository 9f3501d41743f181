package language;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a screen a context whose resources follow the app's current default locale, so a language
 * set while the app runs reaches every screen opened afterwards.
 */
public final class LanguageContextWrapper {

    private LanguageContextWrapper() {
    }

    public static Context wrap(Context context) {
        Locale locale = Locale.getDefault();
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
