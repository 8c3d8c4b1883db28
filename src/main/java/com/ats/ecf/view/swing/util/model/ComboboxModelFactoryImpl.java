/*
 * Spring-aware factory. configuraCombobox looks up a helper bean whose name comes from the type
 * and installs a SelectItem-based model and renderer. montaAcessoSelecao wraps a combo in a Valor
 * whose get and set work on plain values. When the combo uses that model, the values are unwrapped
 * from and matched against SelectItem entries.
 */
package com.ats.ecf.view.swing.util.model;

import com.ats.ecf.view.swing.util.SelectItemHelperComboBoxModel;
import com.ats.ecf.view.swing.util.SelectItemListCellRenderer;
import com.ats.framework.model.pojo.Valor;
import com.ats.framework.view.helper.SelectItemHelper;

import java.text.MessageFormat;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.faces.model.SelectItem;
import javax.swing.JComboBox;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ComboboxModelFactoryImpl implements ComboboxModelFactory, ApplicationContextAware {
	/**
	 * For tipo "cidade" the bean name is "cidadeSelectItemHelper".
	 */
	private static final String SELECTITEMHELPER_FORMAT = "{0}SelectItemHelper";
	private static final String LOOKUPSERVICE_FORMAT = "{0}Lookup";

	/**
	 * Spring sets this through setApplicationContext; configuraCombobox needs it set first.
	 */
	private ApplicationContext context;

	public void configuraCombobox(JComboBox combo, String tipo) {
		final SelectItemHelper helper =
				(SelectItemHelper) context.getBean(MessageFormat.format(SELECTITEMHELPER_FORMAT, tipo));
		if(helper == null) return;
		combo.setModel(new SelectItemHelperComboBoxModel(helper, tipo));
		combo.setRenderer(new SelectItemListCellRenderer());
	}

	@SuppressWarnings("unchecked")
	public <T> Valor<T> montaAcessoSelecao(final JComboBox combo) {
		// The model is checked when the accessor is built, so call this after configuraCombobox,
		// or the plain accessor is returned.
		if(combo.getModel() instanceof SelectItemHelperComboBoxModel) return new Valor<T>() {
			public T get() {
				SelectItem si = (SelectItem) combo.getSelectedItem();
				return (si == null)? null : (T)si.getValue();
			}

			public void set(T t) {
				if(t == null) {combo.setSelectedItem(null); return;}
				int cnt = combo.getItemCount();
				// Linear search comparing t with each item's value via equals. If nothing matches,
				// the selection stays unchanged.
				for(int i = 0; i != cnt; i++) {
					SelectItem si = (SelectItem) combo.getItemAt(i);
					if(t.equals(si.getValue())) {
						combo.setSelectedItem(si); return;
					}
				}
			}
		};
		else return new Valor<T>() {
			public T get() {
				return (T) combo.getSelectedItem();
			}

			public void set(T t) {
				combo.setSelectedItem(t);
			}
		};
	}

	public Map<JComboBox, Valor<Object>> montaMapaAcessoSelecao(JComboBox ... combos) {
		// Keys the combos by reference, not by equals.
		Map<JComboBox, Valor<Object>> mapa = new IdentityHashMap<JComboBox, Valor<Object>> ();
		for(JComboBox combo: combos) mapa.put(combo, montaAcessoSelecao(combo));
		return mapa;
	}

	public void setApplicationContext(ApplicationContext ac) throws BeansException {
		this.context = ac;
	}

}
