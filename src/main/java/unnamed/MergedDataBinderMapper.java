/*
 * Combines several data-binding mappers into one by asking each registered mapper in turn for a
 * binding and returning the first non-null result. addMapper registers a mapper and, recursively,
 * its dependencies, with duplicates filtered by class. Mapper classes named in mapperClassNames
 * are loaded by reflection only when no registered mapper returns a binding. After any new mapper
 * loads, the lookup is repeated, and null is returned once nothing new can be loaded.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class MergedDataBinderMapper extends DataBinderMapper {

    /**
     * Classes already registered; checking by class stops duplicate mappers and ends the recursion
     * when dependencies refer back to each other.
     */
    public Set<Class<? extends DataBinderMapper>> mapperClasses = new HashSet<Class<? extends DataBinderMapper>>();

    public List<DataBinderMapper> mappers = new CopyOnWriteArrayList<DataBinderMapper>();

    /**
     * Names of mapper classes to load on demand; a name is removed once loaded, but kept when the
     * class is not found, so a later lookup tries it again.
     */
    public List<String> mapperClassNames = new CopyOnWriteArrayList<String>();

    public MergedDataBinderMapper() {
        addMapper(new DataBinderMapperImpl());
    }

    public void addMapper(DataBinderMapper dataBinderMapper) {
        Class<? extends DataBinderMapper> clazz = dataBinderMapper.getClass();
        if (mapperClasses.add(clazz)) {
            mappers.add(dataBinderMapper);
            for (DataBinderMapper dependency : dataBinderMapper.getDependencies()) {
                addMapper(dependency);
            }
        }
    }

    public final boolean loadMapperClasses() {
        boolean added = false;
        for (String className: mapperClassNames) {
            try {
                Class<?> mapperClass = Class.forName(className);
                if (DataBinderMapper.class.isAssignableFrom(mapperClass)) {
                    addMapper((DataBinderMapper)mapperClass.newInstance());
                    // Removing during the loop is allowed because CopyOnWriteArrayList iterators
                    // walk a snapshot. The name is removed and added is set even when addMapper
                    // skipped an already-registered class.
                    mapperClassNames.remove(className);
                    added = true;
                }

            } catch (ClassNotFoundException e) {
                // class not available yet; try again on a later lookup
            } catch (IllegalAccessException e) {
                StringUtil.concat("unable to add feature mapper for ", className);
            } catch (InstantiationException e) {
                StringUtil.concat("unable to add feature mapper for ", className);
            }
        }
        return added;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        // Retry only after a name was consumed; each retry shrinks mapperClassNames, so the
        // recursion ends.
        if (loadMapperClasses()) {
            return getDataBinder(bindingComponent, view, layoutId);
        }

        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (result != null) {
                return result;
            }
        }
        if (loadMapperClasses()) {
            return getDataBinder(bindingComponent, views, layoutId);
        }

        return null;
    }

}
