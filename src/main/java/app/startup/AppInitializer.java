/*
 * Creates each startup component once from an Android metadata bundle, with its dependencies
 * created first. discover keeps the keys whose value equals the startup_initializer string and
 * that name an Initializer class. It then runs initialize on each kept class, sharing one
 * in-progress set across those calls. initialize builds dependencies depth-first, uses that set to
 * detect cycles, and caches each result in initialized, keyed by class, so a class needed by
 * several components is created only once. getInstance lazily builds one instance for the whole
 * process.
 */
package app.startup;

import app.card.R;
import app.task.InitializationException;
import app.trace.TraceHelper;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
	public final Context appContext;

	public static volatile AppInitializer instance;

	public static final Object _lock = new Object();

	public final HashSet discoveredClasses;
	public final HashMap initialized;

	public AppInitializer(Context appContext) {
		this.appContext = appContext.getApplicationContext();
		this.discoveredClasses = new HashSet();
		this.initialized = new HashMap();
	}

	/**
	 * Double-checked locking: the volatile field lets the unlocked read see a fully built
	 * instance. The context passed on later calls is ignored.
	 */
	public static AppInitializer getInstance(Context context) {
		if (instance == null) {
			synchronized (_lock) {
				if (instance == null) {
					instance = new AppInitializer(context);
				}
			}
		}
		return instance;
	}

	public final void discover(Bundle metadata) {
		String startupValue = this.appContext.getString(R.string.startup_initializer);
		if (metadata != null) {
			try {
				HashSet initializing = new HashSet();
				Iterator<String> it = metadata.keySet().iterator();
				while (true) {
					if (!it.hasNext()) {
						for (Class cls : (HashSet<Class>) this.discoveredClasses) {
							initialize(cls, initializing);
						}
						return;
					}
					String key = it.next();
					// getString with a null default leaves entries that are not strings unmatched.
					// A matching key that is not an Initializer class is skipped.
					if (startupValue.equals(metadata.getString(key, null))) {
						Class cls = Class.forName(key);
						if (Initializer.class.isAssignableFrom(cls)) {
							this.discoveredClasses.add(cls);
						}
					}
				}
			} catch (ClassNotFoundException e) {
				throw new InitializationException(e);
			}
		}
	}

	/**
	 * initializing holds the classes under construction on the current call path. Meeting one of them
	 * again is a cycle: with A depending on B and B on A, re-entering A throws.
	 */
	public final void initialize(Class component, HashSet initializing) {
		boolean tracing = TraceHelper.isEnabled();
		try {
			if (tracing) {
				Trace.beginSection(TraceHelper.sectionName(component.getSimpleName()));
			}
			if (initializing.contains(component)) {
				throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
			}
			HashMap hashMap = this.initialized;
			if (!hashMap.containsKey(component)) {
				initializing.add(component);
				try {
					// The component needs a no-argument constructor. Any failure here, in a
					// dependency or in create is wrapped in InitializationException, including the
					// cycle IllegalStateException thrown by a nested call.
					Initializer initializer = (Initializer) component.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
					List dependencies = initializer.getDependencies();
					if (!dependencies.isEmpty()) {
						Iterator it = dependencies.iterator();
						while (it.hasNext()) {
							Class cls = (Class) it.next();
							if (!hashMap.containsKey(cls)) {
								initialize(cls, initializing);
							}
						}
					}
					Object create = initializer.create(this.appContext);
					// The class leaves the in-progress set only after create succeeds, so a
					// throwing create leaves it marked for this call path.
					initializing.remove(component);
					hashMap.put(component, create);
				} catch (Throwable e) {
					throw new InitializationException(e);
				}
			} else {
				hashMap.get(component);
			}
		} finally {
			Trace.endSection();
		}
	}
}
