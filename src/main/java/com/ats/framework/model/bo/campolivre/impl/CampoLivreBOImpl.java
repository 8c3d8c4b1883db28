/*
 * Business rules for CampoLivre entities on top of GenericBO. It fills display defaults, sets
 * precision by type before validation, and refuses to delete a field that is already in use.
 * Type-specific queries go through the generic DAO cast to CampoLivreDAO.
 */
package com.ats.framework.model.bo.campolivre.impl;

import com.ats.framework.model.bo.campolivre.CampoLivreBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.campolivre.CampoLivreDAO;
import com.ats.framework.model.pojo.campolivre.CampoLivre;
import com.ats.framework.model.pojo.enumeration.TipoCampoLivre;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

import java.util.List;

public class CampoLivreBOImpl<Pojo extends CampoLivre> extends GenericBO<Pojo, Long> 
	implements CampoLivreBO<Pojo> {
	
	/** Atributo com padrão gerado */
	private static final long serialVersionUID = 1418414033638689829L;
	
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// Initializes the related table's field collection so it can be read when the record is
		// shown.
		if (pojo.getTabelaCampoLivre() != null)
			PersistentUtil.inicializa(pojo.getTabelaCampoLivre().getCamposLivres());
		
		if (pojo.getAtivo() == null)
			pojo.setAtivo(true);
        if (pojo.getPrecisao() == null)
    		pojo.setPrecisao(2);
	}
	
	@Override
	protected void preparaGravacao(Pojo pojo) {
		super.preparaGravacao(pojo);
	}
	
	@Override
	public boolean valida(Pojo pojo) {
		// Only DECIMAL keeps a precision, which defaults to 2 when unset; every other type is
		// forced to 0, so a text field sent with precision 4 is validated and saved with 0.
		if (pojo.getTipo() == TipoCampoLivre.DECIMAL) {
		    if (pojo.getPrecisao() == null)
		        pojo.setPrecisao(2);
		} else {
		    pojo.setPrecisao(0);
		}
		
		return super.valida(pojo);
	}
	
	@Override
	public boolean exclui(Pojo pojo) {
       
        CampoLivreDAO<Pojo> campoLivreDAO = (CampoLivreDAO<Pojo>) getDao();
        
        // super.exclui is reached only if trataMensagens returns normally after the error message
        // is added.
        if (campoLivreDAO.verificaCampoLivreJaUtilizado(pojo)) {
        	ListaMensagens msg = new ListaMensagens();
        	msg.adicionarErro("Este campo livre não pode ser excluído pois já foi " +
        			"utilizado. Sugestão: Marque este campo livre como inativo.");
        	ValidationUtil.trataMensagens(msg);
        }
		
        return super.exclui(pojo);
	}

    @Override
    public List<Pojo> buscaCamposLivresAtivos() {
        return ((CampoLivreDAO<Pojo>) getDao()).buscaCamposLivresAtivos();
    }

}
