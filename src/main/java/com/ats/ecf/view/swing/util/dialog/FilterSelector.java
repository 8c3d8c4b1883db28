/*
 * Contract for panels that edit a Filter: set the filter, copy it into fields, read fields back,
 * expose the component and notify listeners.
 */
package com.ats.ecf.view.swing.util.dialog;

import com.ats.framework.model.pojo.Filter;

import java.awt.Component;
import java.awt.event.ActionListener;

public interface FilterSelector<F extends Filter> {

	public F getFilter();

	public void setFilter(F filter);

	public void preencheCampos();

	public F preencheFiltro();
	
	public Component getComponent();
	
	public void addActionListener(ActionListener listener);
}
