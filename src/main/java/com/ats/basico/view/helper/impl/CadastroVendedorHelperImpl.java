/*
 * Extends the collaborator maintenance helper with seller-specific state: the filiais, the maximum
 * discount text, the routes and the seller's goals. On display it copies the pojo's filiais into a
 * fresh set and formats the stored maximum discount, then runs the parent's preparation. On save
 * it writes those values back, and in alteration mode it pushes every loaded goal through every
 * configured MetaGeralAuxFacade before running the parent's save. Goals are gathered lazily from
 * all MetaGeralAuxService instances and cached in metas.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.MetaGeralAuxFacade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.auxiliar.MetaGeralAux;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.model.service.MetaGeralAuxService;
import com.ats.basico.view.helper.CadastroVendedorHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.TableFormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class CadastroVendedorHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends Vendedor> 
		extends CadastroColaboradorHelperImpl<Bean, Pojo> 
			implements CadastroVendedorHelper<Bean, Pojo> {

	private static final Logger logger = Logger.getLogger(CadastroVendedorHelperImpl.class);

	private TableFormHelper<Bean, Pojo, Rota> rotaHelper;

	private Set<Filial> filiais;
	private String percMaxDesconto;
	private List<MetaGeralAux> metas;
	
	private List<MetaGeralAuxService> mgService;
	private List<MetaGeralAuxFacade> metaGeralAuxFacade;

	@Override
	public void processaParaExibicao() {
		// A fresh set on every display drops filiais left over from a previously shown seller; the
		// pojo's collection is initialized before being copied in.
		setFiliais(new HashSet<Filial>());
		setMetas(null);
		if(!NullUtil.isEmpty(getPojo().getFiliais())){
			PersistentUtil.inicializa(getPojo().getFiliais());
			getFiliais().addAll(getPojo().getFiliais());
		}
		
		if (getPojo() != null && getPojo().getPercentualMaxDesconto() != null) {
			// The formatted percent has its dots turned into commas for display, e.g. "10.5"
			// becomes "10,5".
			setPercMaxDesconto(
					trocaVirgulaPorPonto(BigDecimalUtil.percent(getPojo().getPercentualMaxDesconto()).toString()));
		} else {
			setPercMaxDesconto(null);
		}
		
		// The parent's preparation runs only after the seller fields are set up.
		super.processaParaExibicao();
	}
	
	@Override
	public void processaParaGravacao() {
		// The pojo receives the helper's own set rather than a copy, so later changes to
		// getFiliais also reach the pojo.
		getPojo().setFiliais(getFiliais());
		
		Double percMaxDescontoValor =  null;
		if(!NullUtil.isEmpty(getPercMaxDesconto())){
			// Commas become dots before parsing; empty text stores null, and non-numeric text
			// makes parseDouble throw NumberFormatException.
			percMaxDescontoValor = Double.parseDouble(trocaPontoPorVirgula(getPercMaxDesconto()));
		}
		getPojo().setPercentualMaxDesconto(percMaxDescontoValor);

		// Compared case-sensitively here; with two goals and three facades, alteraMetaGeralAux
		// runs six times.
		if (getBean().getModo().equals("alteracao")) {
			for (int i = 0; i < NullUtil.listNotNull(getMetas()).size(); i++) {
				for (MetaGeralAuxFacade mgAuxFacade : getMetaGeralAuxFacade()) {
					mgAuxFacade.alteraMetaGeralAux(getMetas().get(i));
				}
			}
		}
		
		super.processaParaGravacao();
	}

	/**
	 * @return the rotas
	 */
	@Override
	public Collection<Rota> getRotas() {
		logger.debug("EXECUTANDO getRotas();");
		
		// A null route list is replaced by an empty ArrayList so the route table always gets a
		// collection.
		if(getPojo().getRotas() == null){
			getPojo().setRotas(new ArrayList<Rota>());
		}
		return getPojo().getRotas();
	}

	/**
	 * @param rotas the rotas to set
	 */
	@Override
	public void setRotas(Collection<Rota> rotas) {
		// An empty collection is stored as null, and getRotas turns that back into an empty list
		// when read.
		if(rotas != null && rotas.size() <= 0){
			rotas = null;
		}
		getPojo().setRotas(rotas);
	}
	
	public TableFormHelper<Bean, Pojo, Rota> getRotaHelper() {
		if (rotaHelper == null)
			throw new ConfigurationException("Helper de rota não encontrado.");
		// Rebound to the current bean on every access.
		rotaHelper.setBean(getBean());
		return rotaHelper;
	}

	public void setRotaHelper(TableFormHelper<Bean, Pojo, Rota> rotaHelper) {
		this.rotaHelper = rotaHelper;
	}
	
	@Override
	public Collection<SelectItem> getTipoContato() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		// Sellers are offered only the OUTROS contact type.
		retorno.add(new SelectItem(TipoContato.OUTROS, EnumUtil.descreve(TipoContato.OUTROS)));
		return retorno;
	}

	public Set<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(Set<Filial> filiais) {
		this.filiais = filiais;
	}

	public String getPercMaxDesconto() {
		return percMaxDesconto;
	}

	public void setPercMaxDesconto(String percMaxDesconto) {
		this.percMaxDesconto = percMaxDesconto;
	}
	
	public String trocaVirgulaPorPonto(String percMaxDesconto) {
		return NullUtil.isEmpty(percMaxDesconto)
				? null
				: percMaxDesconto.trim().replace(".", ",");
	}
	
	public String trocaPontoPorVirgula(String percMaxDesconto) {
		return NullUtil.isEmpty(percMaxDesconto) ? null
				: percMaxDesconto.trim().replace(",", ".");
	}
	
	public List<MetaGeralAuxService> getMgService() {
		return mgService;
	}

	public void setMgService(List<MetaGeralAuxService> mgService) {
		this.mgService = mgService;
	}

	public List<MetaGeralAux> getMetas() {
		// Loaded once and then cached; when no service is configured the field stays null and the
		// loop runs again on the next call. getMgService must not return null here.
		if (metas == null) {
			for (MetaGeralAuxService metaGeralAuxService : getMgService()) {
				// Acumula as metas de todos os serviços configurados
				if (metas == null) {
					metas = new ArrayList<MetaGeralAux>();
				}
				// Goals from every service are appended for the current pojo's id, and duplicates
				// across services are kept.
				metas.addAll(metaGeralAuxService.listaMetasPorIdVendedor(getPojo().getId()));
			}
		}
		return metas;
	}

	public void setMetas(List<MetaGeralAux> metas) {
		this.metas = metas;
	}
	
	public List<MetaGeralAuxFacade> getMetaGeralAuxFacade() {
		return metaGeralAuxFacade;
	}

	public void setMetaGeralAuxFacade(List<MetaGeralAuxFacade> metaGeralAuxFacade) {
		this.metaGeralAuxFacade = metaGeralAuxFacade;
	}
}
