/*
 * Narrows the Lucene search contract to Profissional records with a plain SearchFilter and adds no
 * operations.
 */
package com.ats.entrega.model.facade;

import com.ats.basico.model.pojo.Profissional;
import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;

public interface MotoristaPesquisaFacade<Pojo extends Profissional> extends PesquisaLuceneFacade<Pojo, SearchFilter>{

}
