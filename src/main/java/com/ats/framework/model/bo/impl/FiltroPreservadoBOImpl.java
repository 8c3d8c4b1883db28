/*
 * Stores and restores per-user filter state, keyed by a string and a user id, as XStream XML in
 * FiltroPreservado records. setObjeto serializes an object and either inserts a record or updates
 * the existing one, and getObjeto reads it back. Both build their XStream through montaXStream, so
 * persistent entities inside the object are resolved through the DAO by class and id. All DAO
 * access goes through getFiltroPreservadoDAO, which casts the generic DAO.
 */
package com.ats.framework.model.bo.impl;

import com.ats.framework.model.bo.FiltroPreservadoBO;
import com.ats.framework.model.dao.FiltroPreservadoDAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.FiltroPreservado;
import com.ats.framework.util.xstream.AbstractPersistentXStreamConverter;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FiltroPreservadoBOImpl<Pojo extends FiltroPreservado> extends GenericBO<Pojo, Long> implements FiltroPreservadoBO<Pojo> {

	private static final long serialVersionUID = -5511273043728775336L;
    
	private static final Logger logger = LoggerFactory.getLogger(FiltroPreservadoBOImpl.class);
	
	@Override
    public Pojo buscaPelaChave(String chave, Long idUsuario) {
		return getFiltroPreservadoDAO().buscaFiltroPelaChave(chave, idUsuario);
    }
	
	@Override
	public List<FiltroPreservado> buscaListaFiltros(String chave, Long idUsuario) { 
		return getFiltroPreservadoDAO().buscaListaFiltros(chave, idUsuario);
	}
	
	/**
	 * Altera o filtro e executa o flush
	 */
	@Override
    public void altera(Pojo pojo) {
	    // Flushing right after the update pushes the change to the database before this method
	    // returns.
	    super.altera(pojo);
	    flush();
    }
	
	/**
	 * Inclui o filtro e executa o flush
	 */
	@Override
    public void inclui(Pojo pojo) {
	    super.inclui(pojo);
	    flush();
    }

	@Override
	public void setObjeto(String chave, Long idUsuario, Object obj) {
	    
		XStream xstream = montaXStream(obj);
		
		// The new pojo only carries the new XML; when a record already exists, that record is
		// updated in place instead of being replaced.
		Pojo filtroAnterior = buscaPelaChave(chave, idUsuario);
		Pojo pojo = (Pojo)new FiltroPreservado();
		
		pojo.setChave(chave);
		pojo.setIdUsuario(idUsuario);
		pojo.setValor("");
		pojo.setXmlFiltro(xstream.toXML(obj));

		if (filtroAnterior != null) {
			// The record is written only when the XML changed. super is called directly, so the
			// flush that this class adds to altera and inclui does not run here.
			if (!filtroAnterior.getXmlFiltro().equals(pojo.getXmlFiltro())) { 
				filtroAnterior.setXmlFiltro(pojo.getXmlFiltro());
				
				super.altera(filtroAnterior);
			}
		} else {
			super.inclui(pojo);
		}
	}

	@Override
	public Object getObjeto(String chave, Long idUsuario) {
		
		// No object is at hand, so no annotations are processed; null is returned when there is no
		// record or the record has no XML.
		XStream xstream = montaXStream(null);
		
		Pojo pojo = buscaPelaChave(chave, idUsuario);
		
		if ((pojo != null) && (pojo.getXmlFiltro() != null)) {
			return xstream.fromXML(pojo.getXmlFiltro());
		}
		
		return null;
	}
	
	/**
	 * Monta o XStream com o converter de entidades persistentes
	 */
	private XStream montaXStream(Object obj) {
	    XStream xstream = new XStream(new DomDriver());
	    xstream.registerConverter(new AbstractPersistentXStreamConverter() {
	        /** {@inheritDoc} */
	        @Override
            protected Persistent busca(Class<Persistent> classe, Long id) {
		    	// A null id resolves to null, and a missing entity is logged and also resolves to
		    	// null, so the restore goes on instead of failing.
		    	if (id == null) {
		    		return null;
		    	}
		    	
	            Persistent entidade = getFiltroPreservadoDAO().buscaEntidadeFiltro(classe, id);
	            
	            if (entidade == null) {
	                logger.warn("Durante a restauração dos filtros, não se conseguiu carregar a entidade {} de ID = {}", classe.getName(), id);
				}
	            
				return entidade;
			}
		});
	    
	    if (obj != null) {
	        xstream.processAnnotations(obj.getClass());
	    }
		
		return xstream;
	}

    @Override
    public void excluiFiltrosAbaPesquisaUsuario(Long idUsuario) {
        getFiltroPreservadoDAO().excluiFiltrosAbaPesquisaUsuario(idUsuario);
    }
    
    private FiltroPreservadoDAO<Pojo> getFiltroPreservadoDAO() {
        return (FiltroPreservadoDAO<Pojo>)getDao();
    }

}
