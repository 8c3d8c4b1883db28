/*
 * Supplies a financing plan maintenance screen with combos, branch selections and coefficient
 * data, reading and writing everything through the pojo held by the injected bean. Account ids and
 * coefficients travel to and from the view as strings: account ids as text resolved through the
 * bank account facade, coefficients as a serialized string rebuilt into the pojo's collection.
 * Branch selection can arrive as ItemFilial rows, an array or a collection, and each path replaces
 * the pojo's branch list. Display, save and clear steps are delegated to the master-detail helper,
 * which is handed the current bean on each access.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.facade.ContaBancariaFacade;
import com.ats.basico.facade.FilialFacade;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.util.ItemFilial;
import com.ats.financeiro.facade.AdmCartaoFinanceiraFacade;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoTefEcf;
import com.ats.financeiro.view.dwr.PlanoFinanceiraMestreDetalhe;
import com.ats.financeiro.view.helper.CadastroPlanoFinanceiraHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.LimpavelHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class CadastroPlanoFinanceiraHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, ?>, Pojo extends PlanoFinanceira> implements CadastroPlanoFinanceiraHelper<Bean, Pojo>, LimpavelHelper {
	
	private static final Logger logger =  Logger.getLogger(CadastroPlanoFinanceiraHelperImpl.class);
	
	private Bean bean;	
	private FilialFacade<Filial> filialFacade;
	/**
	 * Rebuilt from scratch on every getListaItensFiliais call; the field only keeps the same list
	 * instance between calls.
	 */
	private Collection<ItemFilial> listaItensFiliais;
	private ContaBancariaFacade<ContaBancaria> contaBancariaFacade;
	private AdmCartaoFinanceiraFacade<AdmCartaoFinanceira> admCartaoFinanceiraFacade;
	private PlanoFinanceiraMestreDetalhe<Bean, Pojo, CoeficienteFinanceira> mestreDetalhe;
	
	public ContaBancariaFacade<ContaBancaria> getContaBancariaFacade() {
		if (contaBancariaFacade == null) {
			throw new ConfigurationException("a fachada de conta bancária não foi configurada corretamente");
		}
		return contaBancariaFacade;
	}
	
	public void setContaBancariaFacade(ContaBancariaFacade<ContaBancaria> contaBancariaFacade) {
		this.contaBancariaFacade = contaBancariaFacade;
	}
	
	/**
	 * Outside "consulta" mode every account from the facade is offered; in "consulta" only the
	 * pojo's current account is shown, or nothing if there is none. Each value is the account id
	 * as text, matching getIdNumeroConta, and the label reads number-dv : agency : bank, so
	 * account 1234 with dv 5 shows as "1234-5 : agency name : bank name".
	 */
	public Collection<SelectItem> getComboContaBancaria() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<ContaBancaria> contas;
		if(!getBean().getModo().equals("consulta")) {			
			contas = getContaBancariaFacade().buscaTodos();
			for (ContaBancaria conta : contas) {
				retorno.add(new SelectItem(conta.getId().toString(),conta.getNumero()+"-"+conta.getDv()+" : "+conta.getAgenciaBancaria().getNome()+" : "+conta.getAgenciaBancaria().getBanco().getNome()));
			}
			return retorno;
		} else {
			if (getPojo().getNumeroConta() != null) {
				retorno.add(new SelectItem(getPojo().getNumeroConta().getId().toString(),getPojo().getNumeroConta().getNumero()+"-"+getPojo().getNumeroConta().getDv()+" : "+
						getPojo().getNumeroConta().getAgenciaBancaria().getNome()+" : "+getPojo().getNumeroConta().getAgenciaBancaria().getBanco().getNome()));
			}
			return retorno;
		}
	}

	/**
	 * Discards the posted list; the getter rebuilds it each time.
	 */
	public void setComboContaBancaria(Collection<SelectItem> combo) {	}

	/**
	 * True only when the plan has an administrator whose bandeira is TipoTefEcf.CAPPTA.
	 */
	public boolean isBandeiraCapptaAdministradora() {
		if (getPojo() != null) {
			if (getPojo().getAdmCartaoFinanceira() != null) {
				if(getPojo().getAdmCartaoFinanceira().getBandeira() == TipoTefEcf.CAPPTA) {					
					return true;
				}	
			}
		}
		return false;
	}
	
	/**
	 * Null or empty input leaves the current account untouched. Otherwise the text must be a
	 * number, since Long.parseLong throws NumberFormatException, and the account is loaded by id
	 * through the facade before being set on the pojo.
	 */
	public void setIdNumeroConta(String numeroConta) {
		if (numeroConta != null && !"".equals(numeroConta)) {
			ContaBancaria conta = new ContaBancaria();
			conta.setId(Long.parseLong(numeroConta));
			conta = getContaBancariaFacade().busca(conta);
			getPojo().setNumeroConta(conta);
		}
	}
	
	/**
	 * Returns "" rather than null when no account is chosen.
	 */
	public String getIdNumeroConta() {
		if (getPojo() != null) {
			if (getPojo().getNumeroConta() != null) {
				return getPojo().getNumeroConta().getId().toString();
			}
		}
		return "";
	}


	/**
	 * Ensures the pojo holds a list, then returns a copy, so changes to the result do not reach
	 * the pojo.
	 */
	public ArrayList<CoeficienteFinanceira> getCoeficienteFinanceira() {		
		if(getPojo().getCoeficienteFinanceira() == null) {
			getPojo().setCoeficienteFinanceira(new ArrayList<CoeficienteFinanceira>());
		}
		return new ArrayList<CoeficienteFinanceira>(getPojo().getCoeficienteFinanceira());
	}
	
	public void setCoeficienteFinanceira(Collection<CoeficienteFinanceira> coeficienteFinanceira) {
		getPojo().setCoeficienteFinanceira(coeficienteFinanceira);
	}
	
	public String getCoeficienteFinanceiraSerializado() {
		return StringSerializationUtils.objetoParaString(getCoeficienteFinanceira());
	}
	
	/**
	 * Clears and refills the pojo's existing collection in place instead of replacing it, creating
	 * an empty list first when there is none.
	 */
	public void setCoeficienteFinanceiraSerializado(String coeficiente) {
		Collection<CoeficienteFinanceira> coeficienteFinanceira = (ArrayList<CoeficienteFinanceira>)StringSerializationUtils.stringParaObjeto(coeficiente);
		if(getPojo().getCoeficienteFinanceira() == null) {
			getPojo().setCoeficienteFinanceira(new ArrayList<CoeficienteFinanceira>());
		}
		getPojo().getCoeficienteFinanceira().clear();
		for (CoeficienteFinanceira co: coeficienteFinanceira) {
			// ids negativos identificam coeficientes ainda não persistidos
			if(co.getId()!=null && co.getId() < 0){
				co.setId(null);
			}
			getPojo().getCoeficienteFinanceira().add(co);
		}		
	}
	
	/**
	 * Fails with ConfigurationException rather than returning null.
	 */
	public Pojo getPojo() {
		Pojo pojo = getBean().getPojo();
		if (pojo == null) {
			throw new ConfigurationException("Pojo não instanciado. CadastroPlanoFinanceiraHelperImpl#getPojo():Pojo");
		}
		return pojo;
	}
	
	/**
	 * A null planoAtivo becomes true before display; an explicit false is kept.
	 */
	public void processaParaExibicao() {
		if (getPojo().getPlanoAtivo() == null) {
			getPojo().setPlanoAtivo(true);
		}
		
		getMestreDetalhe().processaParaExibicao();
		
	}
	
	public void processaParaGravacao() {
		getMestreDetalhe().processaParaGravacao();				
	}
	
	/**
	 * Logs at debug level on every call, and the getters here call it often.
	 */
	public Bean getBean() {
		logger.debug("EXECUTANDO  getBean():Bean");
		if (bean == null) {
			throw new ConfigurationException("Bean não definido.");
		}
		return bean;
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public TipoPlanoFinanceira getTipoPlanoFinanceira() {
		return getPojo().getTipoPlanoFinanceira();
	}

	public void setTipoPlanoFinanceira(TipoPlanoFinanceira tipoPlanoFinanceira) {
		this.getPojo().setTipoPlanoFinanceira(tipoPlanoFinanceira);
	}

	/**
	 * Each item's value is the branch id as text and its label the branch name; a null result from
	 * the facade yields an empty list.
	 */
	public Collection<SelectItem> getListaFiliais() {
		Collection<SelectItem> lista = new ArrayList<SelectItem>();
		Collection<Filial> filiais = getFilialFacade().buscaTodos();
		if(filiais != null){
			for (Filial filial : filiais) {
				lista.add(new SelectItem(filial.getId().toString(),filial.getNome()));
			}
			return lista;
		}
		return lista;
	}
	
	/**
	 * A null argument changes nothing. Otherwise the pojo gets a new list holding only the rows
	 * marked selected, so rows with none selected leave it empty.
	 */
	public void setListaItensFiliais(Collection<ItemFilial> itensFiliais) {
		if(itensFiliais != null){
			getPojo().setFiliais(new ArrayList<Filial>());
			for (ItemFilial item : itensFiliais) {
				if(item.getSelecionado()){
					getPojo().getFiliais().add((Filial) item.getPojo());
				}
			}
		} 
	}
	
	/**
	 * Returns null, not an empty array, when the pojo has no branch list.
	 */
	public Filial[] getSelecaoFiliais() {		
		Collection<Filial> colecao = getPojo().getFiliais();
		if(colecao == null){
			return null;
		}
		return colecao.toArray(new Filial[colecao.size()]);
	}

	/**
	 * Arrays.asList yields a fixed-size list backed by the array; setListaItensFiliais swaps in a
	 * fresh ArrayList before it adds anything.
	 */
	public void setSelecaoFiliais(Filial[] selecaoFiliais) {
		if(selecaoFiliais == null){
			getPojo().setFiliais(null);
			return;
		}
		getPojo().setFiliais(Arrays.asList(selecaoFiliais));
	}
	
	/**
	 * Marks each branch from the facade as selected when the pojo's branch list contains it, which
	 * depends on Filial's equals.
	 */
	private void preparaExibicaoListaItensFiliais() {
		Collection<Filial> filiais = getFilialFacade().buscaTodos();
		if (listaItensFiliais == null) {
			listaItensFiliais = new ArrayList<ItemFilial>();
		}
		listaItensFiliais.clear();
		if (filiais != null) {
			for (Filial filial : filiais) {
				ItemFilial item = new ItemFilial();
				item.setSelecionado(this.isSelecionado(filial));
				item.setPojo(filial);
				listaItensFiliais.add(item);
			}
		}
	}

	
	public Collection<ItemFilial> getListaItensFiliais() {
		this.preparaExibicaoListaItensFiliais();
		return this.listaItensFiliais;
	}
	
	/**
	 * False for a null or empty branch list; otherwise the result of contains.
	 */
	private Boolean isSelecionado(Filial filial) {
		Collection<Filial> filiais = getFiliais();
		if (filiais != null) {
			if (filiais.size() > 0) {
				if (filiais.contains(filial)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Replaces a null list with an empty one on the pojo and hands back a copy.
	 */
	public Collection<Filial> getFiliais() {
		if (getPojo().getFiliais() == null) {
			getPojo().setFiliais(new ArrayList<Filial>());
		}				
		return new ArrayList<Filial>(getPojo().getFiliais());
	}
	
	/**
	 * An empty collection is stored as null, so setFiliais with an empty list followed by
	 * getFiliais gives back a new empty list.
	 */
	public void setFiliais(Collection<Filial> filiais) {
		if (filiais != null) {
			if (filiais.size() <= 0) {
				filiais = null;
			}
		}
		getPojo().setFiliais(filiais);
	}
	
	public FilialFacade<Filial> getFilialFacade() {
		return filialFacade;
	}

	public void setFilialFacade(FilialFacade<Filial> filialFacade) {
		this.filialFacade = filialFacade;
	}

	public void setIdAgenciaBancariaTeste(String idAgenciaBancaria) {}

	/**
	 * Returns the agency id of the chosen account, or "" when none; the matching setter ignores
	 * its input.
	 */
	public String getIdAgenciaBancariaTeste() {
		if (getPojo().getNumeroConta() != null) {
			return getPojo().getNumeroConta().getAgenciaBancaria().getId().toString();			
		}
		return "";
	}
	
	/**
	 * Only administrators that are active and not blocked are offered, with codigo as value and
	 * apelido as label, and the list is passed through SelectItemUtil.normalizaOrdemDescricao
	 * before returning.
	 */
	public Collection<SelectItem> getListaAdministradoras(){
		Collection<SelectItem> lista = new ArrayList<SelectItem>();
		Collection<AdmCartaoFinanceira> administradoras = getAdmCartaoFinanceiraFacade().getTodasAdministradoras();
		if(administradoras != null){
			for (AdmCartaoFinanceira adm : administradoras) {
				if(adm.getAtivo() && !adm.getBloqueado()){
					SelectItem item = new SelectItem();
					item.setValue(adm.getCodigo());	
					item.setLabel(adm.getApelido());
					lista.add(item);
				}
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao((List)lista);
	}
		
	/**
	 * Same result as getCoeficienteFinanceira: a copy, with an empty list stored on the pojo when
	 * it had none.
	 */
	public Collection<CoeficienteFinanceira> getCoeficientes() {		
		if(getPojo().getCoeficienteFinanceira() == null) {
			getPojo().setCoeficienteFinanceira(new ArrayList<CoeficienteFinanceira>());
		}
		return new ArrayList<CoeficienteFinanceira>(getPojo().getCoeficienteFinanceira());
	}

	/**
	 * An empty collection is stored as null, as in setFiliais.
	 */
	public void setCoeficientes(Collection<CoeficienteFinanceira> coeficientes) {
		if (coeficientes != null) {
			if (coeficientes.size() <= 0) {
				coeficientes = null;
			}
		}
		getPojo().setCoeficienteFinanceira(coeficientes);
	}
	
	/**
	 * Comparing from the constant side means a null card type gives false.
	 */
	public boolean isDoTipoCartao() {
		if(getPojo().getAdmCartaoFinanceira() != null) {
			if (TipoCartaoFinanceira.CARTAO.equals(getPojo().getAdmCartaoFinanceira().getTipoCartaoFinanceira())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Hands the current bean to the master-detail helper on each access, so it always works on the
	 * bean set here.
	 */
	public PlanoFinanceiraMestreDetalhe<Bean, Pojo, CoeficienteFinanceira> getMestreDetalhe() {
		mestreDetalhe.setBean(getBean());
		return mestreDetalhe;
	}
	
	public void setMestreDetalhe(PlanoFinanceiraMestreDetalhe<Bean, Pojo, CoeficienteFinanceira> mestreDetalhe) {
		this.mestreDetalhe = mestreDetalhe;
	}

	public void limpa() {
		getMestreDetalhe().limpa();
	}
	
	public AdmCartaoFinanceiraFacade<AdmCartaoFinanceira> getAdmCartaoFinanceiraFacade() {
		if (admCartaoFinanceiraFacade == null) {
			throw new ConfigurationException("Fachada de administradora de cartão e financeira não informada.");
		}
		return admCartaoFinanceiraFacade;
	}
	
	public void setAdmCartaoFinanceiraFacade( AdmCartaoFinanceiraFacade<AdmCartaoFinanceira> admCartaoFinanceiraFacade) {
		this.admCartaoFinanceiraFacade = admCartaoFinanceiraFacade;
	}
	
}
