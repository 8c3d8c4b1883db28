/*
 * Builds JSF SelectItem lists from ChaveValor pairs and sorts SelectItem lists in place, either by
 * lowercased description or by value. The normaliza methods first pass the items through
 * Function.selectItemObrigatorio and then sort the list it returns. Both sort entry points share
 * ordenaOrdemAlfabetica, which only chooses the sort key.
 */
package com.ats.framework.util;

import com.ats.framework.facelets.function.Function;
import com.ats.framework.model.pojo.ChaveValor;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.faces.model.SelectItem;

public class SelectItemUtil {

    private SelectItemUtil()
    {}

    public static List<SelectItem> ordenaOrdemAlfabeticaDescricao(List<SelectItem> listaItens)
    {
	return ordenaOrdemAlfabetica(listaItens, true);
    }

    public static List<SelectItem> ordenaOrdemAlfabeticaValor(List<SelectItem> listaItens)
    {
	return ordenaOrdemAlfabetica(listaItens, false);
    }

    public static List<SelectItem> normalizaObrigatorio(Collection<? extends SelectItem> itens)
    {
	return Function.selectItemObrigatorio(itens);
    }

    public static List<SelectItem> normalizaOrdemDescricao(Collection<? extends SelectItem> itens)
    {
	return ordenaOrdemAlfabeticaDescricao(normalizaObrigatorio(itens));
    }

    public static List<SelectItem> normalizaOrdemValor(Collection<? extends SelectItem> itens)
    {
	return ordenaOrdemAlfabeticaValor(normalizaObrigatorio(itens));
    }

    public static <K, V> List<SelectItem> converteLista(Iterable<? extends ChaveValor<K, V>> cvs)
    {
	List<SelectItem> lista = new ArrayList<SelectItem>();
	for (ChaveValor<?, ?> cv : cvs)
	{
	    lista.add(valueOf(cv));
	}
	return lista;
    }

    public static SelectItem valueOf(ChaveValor<?, ?> cv)
    {
	// The key becomes the item value and the value's toString becomes the label; a null value
	// gives a null label, not the text "null".
	return new SelectItem(cv.getChave(), cv.getValor() == null ? null : cv.getValor().toString());
    }

    private static List<SelectItem> ordenaOrdemAlfabetica(List<SelectItem> listaItens, boolean ordenaPorDescricao)
    {
	// The description key falls back through NullUtil.coalesce to the label and then to ""; value
	// keys are cast to Comparable and must be comparable with each other.
	com.google.common.base.Function<SelectItem, Comparable> funcaoOrdenacao = ordenaPorDescricao
		? new com.google.common.base.Function<SelectItem, Comparable>()
		{

		    @Override
		    public Comparable apply(SelectItem item)
		    {
			return item == null ? null :
				NullUtil.coalesce(item.getDescription(), item.getLabel(), "").toLowerCase();
		    };

		}
		: new com.google.common.base.Function<SelectItem, Comparable>()
		{

		    @Override
		    public Comparable apply(SelectItem item)
		    {
			return item == null ? null : (Comparable) item.getValue();
		    };

		};
	// Sorts the caller's list itself and returns that same list; null items and null keys come
	// first because nullsFirst applies to the key results.
	Collections.sort(listaItens, Ordering.natural().nullsFirst().onResultOf(funcaoOrdenacao));
	return listaItens;
    }

}
