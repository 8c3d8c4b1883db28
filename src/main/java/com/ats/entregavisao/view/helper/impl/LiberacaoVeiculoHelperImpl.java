/*
 * Popup for releasing a vehicle for a load (MontagemCarga). The user enters a date, time, vehicle
 * and driver. confirmar checks those fields, reloads the load through the facade and attaches a
 * LiberacaoVeiculoMontagem to it. It then either hands the load to the blind-check popup, when the
 * branch parameter enables that, or releases it at once through the facade. contemErroLiberacao
 * records whether the release finished. exibir fills in default date and time, and ocultar clears
 * all entered state and also closes the blind-check popup.
 */
package com.ats.entregavisao.view.helper.impl;

import com.ats.basico.model.bo.ParametroPorFilialVerticalEletromoveisBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.entrega.model.facade.MontagemCargaPesquisaFacade;
import com.ats.entregapojo.model.pojo.LiberacaoVeiculoMontagem;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaFilter;
import com.ats.entregavisao.view.helper.ConferenciaCegaMontagemCargaHelper;
import com.ats.entregavisao.view.helper.LiberacaoVeiculoHelper;
import com.ats.estoque.model.pojo.auxiliar.ConferenciaCega;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.ordemservico.model.pojo.Veiculo;

import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

public class LiberacaoVeiculoHelperImpl extends AbstractPopupHelper implements LiberacaoVeiculoHelper {

	private MontagemCarga montagemCarga;
	private Date dataLiberacao;
	private Date horaLiberacao;
	private Profissional motoristaLiberacao;
	private Veiculo veiculoLiberacao;
	private MessageService messageService;
	private AcessoService<Permissao> acessoService;
	private ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> parametroPorFilialVerticalEletromoveisBO;
	private MontagemCargaPesquisaFacade<MontagemCargaMestre, MontagemCargaDetalhe, MontagemCargaFilter> montagemCargaFacade;
	private ConferenciaCegaMontagemCargaHelper<ConferenciaCega> conferenciaCegaMontagemCargaHelper;
	private ProdutoBO<Produto> produtoBO;
	
	/**
	 * Stays null until the first confirmar. It is false only after liberaCargaEntrega returns. It
	 * is true after a validation failure or exception, when there is no load or no release, and on
	 * the blind-check path, where the release is not done here.
	 */
	private Boolean contemErroLiberacao;

	@Override
	public String exibir() {
		// Only a date or time that is still null gets a default. Because ocultar clears both,
		// every new showing after a close starts again from the current moment.
		inicializa();
		return super.exibir();
	}
	
	@Override
	public String ocultar() {
		// limpar runs before the blind-check popup is closed, and it leaves contemErroLiberacao
		// untouched, so the last outcome can still be read after the close.
		limpar();
		fechaConferenciaCega();
		return super.ocultar();
	}
	
	private void fechaConferenciaCega() {
		// The branch parameter is looked up again on every call, not cached, so it follows the
		// current user's branch.
		if (isUsaConferenciaCega()) {
			getConferenciaCegaMontagemCargaHelper().ocultar();
		}
	}

	protected void limpar() {
		// Clearing montagemCarga means the caller must call setMontagemCarga again before the next
		// confirmar.
		dataLiberacao = null;
		horaLiberacao = null;
		motoristaLiberacao = null;
		montagemCarga = null;
		veiculoLiberacao = null;
	}

	protected void inicializa() {
		if (getDataLiberacao() == null) {
			// Date and time are both taken from the current instant by the same conversion; the
			// two values are combined later, in getprocessaDataHoraLiberacao.
			XMLGregorianCalendar gregorianCalendar = DateUtil.toXmlGregorianCalendar(new Date());
			setDataLiberacao(DateUtil.getDateSemTimeZone(gregorianCalendar));
		}

		if (getHoraLiberacao() == null) {
			XMLGregorianCalendar gregorianCalendar = DateUtil.toXmlGregorianCalendar(new Date());
			setHoraLiberacao(DateUtil.getDateSemTimeZone(gregorianCalendar));
		}
	}

	@Override
	public String confirmar() {
		try {
			// The fields are checked before montaLiberacao, so the facade reload never runs when
			// the form is incomplete.
			valida();
			montaLiberacao();
			
			if (NullUtil.booleanNotNull(isUsaConferenciaCega())) {
				// On the blind-check path the flag is set to true because the actual release is
				// left to the blind-check helper, which is given the reloaded load.
				setContemErroLiberacao(true);
				getConferenciaCegaMontagemCargaHelper().inicializaConferenciaCega(getMontagemCarga());
			} else {
				confirmaLiberacaoVeiculo();
			}
			
		} catch (Exception e) {
			// The error is reported, the flag is raised, and the null return keeps the user on the
			// current view.
			getMessageService().exception(e);
			setContemErroLiberacao(true);
		}

		return null;
	}

	protected void confirmaLiberacaoVeiculo() {
		// The load is released only when montaLiberacao produced a load and attached a release to
		// it; otherwise the flag is raised without any message.
		if (getMontagemCarga() != null && getMontagemCarga().getLiberacaoVeiculoEntrega() != null) {
			getMontagemCargaFacade().liberaCargaEntrega(getMontagemCarga());
			setContemErroLiberacao(false);
		} else {
			setContemErroLiberacao(true);
		}
	}

	protected void montaLiberacao() {
		// The instance the caller set is replaced by a fresh copy from the facade.
		// inicializaMontagem then reads it without a null check, so a null result throws, and that
		// exception is caught in confirmar.
		setMontagemCarga(getMontagemCargaFacade().busca(getMontagemCarga()));
		inicializaMontagem();
		LiberacaoVeiculoMontagem liberacao = new LiberacaoVeiculoMontagem();

		// The system timestamp records when the user confirmed, which is separate from the release
		// date and time the user typed in.
		liberacao.setDataHoraSistema(new Date());
		liberacao.setDataHoraLiberacaoEntrega(getprocessaDataHoraLiberacao());
		
		liberacao.setMotorista(getMotoristaLiberacao());
		liberacao.setVeiculo(getVeiculoLiberacao());
		// The logged-in user from the access service is recorded as the one who made the release.
		liberacao.setUsuario(getAcessoService().getUsuario());

		if (getMontagemCarga() != null) {
			getMontagemCarga().setLiberacaoVeiculoEntrega(liberacao);
		}
	}
	
	private void inicializaMontagem() {
		// The items, branch and user are loaded as real entities in place of lazy proxies, before
		// the load goes to the facade or to the blind-check helper.
		PersistentUtil.inicializa(getMontagemCarga().getItens());
		
		if(PersistentUtil.isProxy(getMontagemCarga().getFilial())) {
			getMontagemCarga().setFilial(PersistentUtil.deproxy(getMontagemCarga().getFilial(), Filial.class));
		}
		if(PersistentUtil.isProxy(getMontagemCarga().getUsuario())) {
			getMontagemCarga().setUsuario(PersistentUtil.deproxy(getMontagemCarga().getUsuario(), Usuario.class));
		}
	}

	private Date getprocessaDataHoraLiberacao() {
		// Joins the separate date and time fields into the single release timestamp.
		return DateUtil.combinaDataHora(getDataLiberacao(), getHoraLiberacao());
	}
	
	private void valida() {
		// All four entered fields are required; the load itself is not checked here.
		new ValidationDSL().naoNulo("Data", getDataLiberacao()).naoNulo("Hora", getHoraLiberacao())
				.naoNulo("Veículo", getVeiculoLiberacao()).naoNulo("Motorista", getMotoristaLiberacao()).valida();
	}
	
	private Boolean isUsaConferenciaCega() {
		// Asks whether the current user's branch uses blind checking for loads; this is reached
		// from both ocultar and confirmar.
		return getParametroPorFilialVerticalEletromoveisBO().usaConferenciaCegaMontagemCarga(getAcessoService().getFilial());
	}

	public Date getDataLiberacao() {
		return dataLiberacao;
	}

	public void setDataLiberacao(Date dataLiberacao) {
		this.dataLiberacao = dataLiberacao;
	}

	public Date getHoraLiberacao() {
		return horaLiberacao;
	}

	public void setHoraLiberacao(Date horaLiberacao) {
		this.horaLiberacao = horaLiberacao;
	}

	public MontagemCarga getMontagemCarga() {
		return montagemCarga;
	}

	@Override
	public void setMontagemCarga(MontagemCarga montagemCarga) {
		this.montagemCarga = montagemCarga;
	}

	public Profissional getMotoristaLiberacao() {
		return motoristaLiberacao;
	}

	public void setMotoristaLiberacao(Profissional motoristaLiberacao) {
		this.motoristaLiberacao = motoristaLiberacao;
	}

	public Veiculo getVeiculoLiberacao() {
		return veiculoLiberacao;
	}

	public void setVeiculoLiberacao(Veiculo veiculoLiberacao) {
		this.veiculoLiberacao = veiculoLiberacao;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("MessageService não informado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> getParametroPorFilialVerticalEletromoveisBO() {
		if (parametroPorFilialVerticalEletromoveisBO == null) {
			throw new ConfigurationException("Bo de paramentros eletromoveis não informado.");
		}
		return parametroPorFilialVerticalEletromoveisBO;
	}
	
	public void setParametroPorFilialVerticalEletromoveisBO(ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> parametroPorFilialVerticalEletromoveisBO) {
		this.parametroPorFilialVerticalEletromoveisBO = parametroPorFilialVerticalEletromoveisBO;
	}

	public MontagemCargaPesquisaFacade<MontagemCargaMestre, MontagemCargaDetalhe, MontagemCargaFilter> getMontagemCargaFacade() {
		if (montagemCargaFacade == null) {
			throw new ConfigurationException("Facade montagemCarga pesquisa não informado.");
		}
		return montagemCargaFacade;
	}

	public void setMontagemCargaFacade(MontagemCargaPesquisaFacade<MontagemCargaMestre, MontagemCargaDetalhe, MontagemCargaFilter> montagemCargaFacade) {
		this.montagemCargaFacade = montagemCargaFacade;
	}

	public ConferenciaCegaMontagemCargaHelper<ConferenciaCega> getConferenciaCegaMontagemCargaHelper() {
		if (conferenciaCegaMontagemCargaHelper == null) {
			throw new ConfigurationException("Popup de conferencia cega não informado.");
		}
		return conferenciaCegaMontagemCargaHelper;
	}

	public void setConferenciaCegaMontagemCargaHelper(ConferenciaCegaMontagemCargaHelper<ConferenciaCega> conferenciaCegaMontagemCargaHelper) {
		this.conferenciaCegaMontagemCargaHelper = conferenciaCegaMontagemCargaHelper;
	}

	public Boolean getContemErroLiberacao() {
		// Returns null until confirmar has run at least once.
		return contemErroLiberacao;
	}

	public void setContemErroLiberacao(Boolean contemErroLiberacao) {
		this.contemErroLiberacao = contemErroLiberacao;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if(produtoBO == null) {
			throw new ConfigurationException("BO de produto não informado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}
}
