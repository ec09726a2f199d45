/*
 * Before App.onCreate, clears every static non-final field in which the app's classes hold their
 * own instance or a ZimiDao. The fields are found once per JVM by walking the compiled class files
 * under cn/norlerio beside App.class, and they are kept in a static list.
 */
package cn.norlerio.duomidou.base;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Host part: Robolectric runs every test in one process, so the app's singletons (DAOs holding the
 * last test's database, prefs holders, managers) would outlive the test that made them. A device
 * starts each run in a fresh process; Robolectric uses this class (Test + App) instead of App, and
 * it drops those singletons before App.onCreate as a fresh process would.
 */
public class TestApp extends App {
	private static List<Field> singletons;

	@Override
	public void onCreate() {
		for (Field field : singletons()) {
			try {
				// Errors are ignored, so one field that cannot be cleared does not stop the rest.
				field.set(null, null);
			} catch (Throwable ignored) {
			}
		}
		super.onCreate();
	}

	/** Static, non-final fields of the app's classes that hold an instance of their own class or a ZimiDao. */
	private static synchronized List<Field> singletons() {
		if (singletons == null) {
			singletons = new ArrayList<Field>();
			String app = App.class.getResource("App.class").getPath();
			// Cutting App's package path off the end of App.class's path gives the classes root;
			// e.g. /x/classes/cn/norlerio/duomidou/base/App.class gives /x/classes/.
			File root = new File(app.substring(0, app.length() - "cn/norlerio/duomidou/base/App.class".length()));
			collect(root, new File(root, "cn/norlerio"));
		}
		return singletons;
	}

	private static void collect(File root, File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// The path relative to root, e.g. cn/norlerio/a/B.class, which becomes the class name
			// cn.norlerio.a.B.
			String path = file.getPath().substring(root.getPath().length() + 1);
			if (file.isDirectory()) {
				collect(root, file);
			} else if (path.endsWith(".class") && !path.contains("$")) {
				try {
					// Passing false loads each class without running its static initializers.
					Class<?> type = Class.forName(path.replace(".class", "").replace(File.separatorChar, '.'), false,
							TestApp.class.getClassLoader());
					for (Field field : type.getDeclaredFields()) {
						int mod = field.getModifiers();
						// Only static non-final fields can be reset to null, and only those typed
						// as their own class or as ZimiDao are kept.
						if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && (field.getType() == type
								|| field.getType().getName().equals("cn.norlerio.duomidou.db.zimidao.ZimiDao"))) {
							field.setAccessible(true);
							singletons.add(field);
						}
					}
				} catch (Throwable ignored) {
				}
			}
		}
	}
}
