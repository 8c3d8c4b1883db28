/*
 * Receives Hibernate post-insert, post-update and post-delete events and forwards the affected
 * entity to every plugin registered for that entity's runtime class, calling aposInclusao,
 * aposAlteracao or aposExclusao respectively. Plugins are added through registerBean, which
 * indexes each one under every class it reports in getClassesSuportadas; the three event handlers
 * only read that index. An event reaches only the plugins registered before it fires. Entities
 * whose class has no entry are ignored once the trace line is written.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.util.HibernateEventListenerPlugin;
import com.ats.framework.service.util.PluggableBeanSupport;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.event.PostDeleteEvent;
import org.hibernate.event.PostDeleteEventListener;
import org.hibernate.event.PostInsertEvent;
import org.hibernate.event.PostInsertEventListener;
import org.hibernate.event.PostUpdateEvent;
import org.hibernate.event.PostUpdateEventListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hibernate event listener that dispatches insert, update and delete commits of {@link Persistent} objects to the
 * registered plugins.
 * 
 */
public class HibernateEventListenerService implements PostInsertEventListener,
        PostUpdateEventListener, PostDeleteEventListener, PluggableBeanSupport<HibernateEventListenerPlugin>
{

    /** Serial UID. */
    private static final long serialVersionUID = 4676927723741848833L;

    /** Logger. */
    private static final Logger logger = LoggerFactory.getLogger(HibernateEventListenerService.class);

    /** Classes suportadas pelos plugins. */
    private Map<Class<?>, List<HibernateEventListenerPlugin>> classesSuportadasPlugins = new HashMap<>();

    /**
     * @see org.hibernate.event.PostDeleteEventListener#onPostDelete(org.hibernate.event.PostDeleteEvent)
     */
    @Override
    public void onPostDelete(PostDeleteEvent event)
    {
        if (logger.isTraceEnabled())
            logger.trace("Commit de exclusão de {}", event.getEntity());

        // Lookup is by exact runtime class, so an instance of a subclass or proxy class matches
        // only if that class was itself registered.
        if (!isClasseSuportada(event.getEntity()))
            return;

        Class<?> clazz = event.getEntity().getClass();

        // After the containsKey check the list exists and holds at least one plugin, since
        // registerBean creates a list only together with its first entry. Plugins run in
        // registration order, and an exception from one propagates and skips the rest. The cast
        // requires every registered class to be a Persistent type, otherwise it throws
        // ClassCastException.
        for (HibernateEventListenerPlugin bean : NullUtil.listNotNull(classesSuportadasPlugins.get(clazz)))
            bean.aposExclusao((Persistent) event.getEntity());
    }

    /**
     * @see org.hibernate.event.PostUpdateEventListener#onPostUpdate(org.hibernate.event.PostUpdateEvent)
     */
    @Override
    public void onPostUpdate(PostUpdateEvent event)
    {
        if (logger.isTraceEnabled())
            logger.trace("Commit de atualização de {}", event.getEntity());

        if (!isClasseSuportada(event.getEntity()))
            return;

        Class<?> clazz = event.getEntity().getClass();

        // Same dispatch as onPostDelete: exact-class lookup, registration order, and the cast to
        // Persistent.
        for (HibernateEventListenerPlugin bean : NullUtil.listNotNull(classesSuportadasPlugins.get(clazz)))
            bean.aposAlteracao((Persistent) event.getEntity());
    }

    /**
     * @see org.hibernate.event.PostInsertEventListener#onPostInsert(org.hibernate.event.PostInsertEvent)
     */
    @Override
    public void onPostInsert(PostInsertEvent event)
    {
        if (logger.isTraceEnabled())
            logger.trace("Commit de inclusão de {}", event.getEntity());

        if (!isClasseSuportada(event.getEntity()))
            return;

        Class<?> clazz = event.getEntity().getClass();

        // Same dispatch as onPostDelete: exact-class lookup, registration order, and the cast to
        // Persistent.
        for (HibernateEventListenerPlugin bean : NullUtil.listNotNull(classesSuportadasPlugins.get(clazz)))
            bean.aposInclusao((Persistent) event.getEntity());
    }

    /**
     * Verifica se o objeto pode ser suportado para o tratamento de evento.
     * 
     * @param objeto - objeto a ser verificado
     * @return <code>true</code> caso a classe do objeto possa ser tratada por plug-ins; <code>false</code>, caso
     *         contrário.
     */
    private boolean isClasseSuportada(Object objeto)
    {
        // Presence of the key alone decides support, because registerBean never leaves a key with
        // an empty list.
        return classesSuportadasPlugins.containsKey(objeto.getClass());
    }

    /**
     * @see PluggableBeanSupport#registerBean(Object)
     */
    @Override
    public void registerBean(HibernateEventListenerPlugin bean)
    {
        // A plugin whose getClassesSuportadas returns null registers nothing. A plugin listing a
        // class twice, or registered twice, appears twice in that class's list and is called twice
        // per event.
        for (Class<?> clazz : NullUtil.listNotNull(bean.getClassesSuportadas()))
        {
            List<HibernateEventListenerPlugin> lista = classesSuportadasPlugins.get(clazz);

            // The first plugin for a class creates its list, and later ones append to it, which
            // keeps the call order equal to the registration order.
            if (lista == null)
            {
                lista = new ArrayList<>();
                classesSuportadasPlugins.put(clazz, lista);
            }

            lista.add(bean);
        }
    }

}
