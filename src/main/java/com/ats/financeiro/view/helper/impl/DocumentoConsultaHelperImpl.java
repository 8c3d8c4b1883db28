/*
 * Backs a document search screen: each property getter and setter reads or writes a field of the
 * filter held by the bean, so view bindings edit that filter directly. Branch selections travel as
 * id strings; setFiliais turns them back into Filial objects through the branch facade, and
 * getFiliais reads the ids off the filter's list. The getLista methods build dropdown options from
 * each facade's full listing, with id strings as values. Facades are injected by setter, and each
 * facade getter throws ConfigurationException while its facade is unset, so every call that needs
 * one fails until wiring is complete.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.facade.BancoFacade;
import com.ats.basico.facade.FilialFacade;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.facade.CarteiraFacade;
import com.ats.financeiro.facade.MoedaFacade;
import com.ats.financeiro.facade.TipoDocumentoFacade;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.financeiro.view.helper.DocumentoConsultaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.helper.impl.AbstractDummySearchHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * The type bounds make the bean's filter a DocumentoFilter, which lets getFiltro cast it to Filtro
 * and the accessors use its typed getters and setters.
 */
public class DocumentoConsultaHelperImpl<Bean extends ConsultaBean<Filtro, Campo>, Filtro extends DocumentoFilter, Campo extends ModeloCampo>
		extends AbstractDummySearchHelper<Bean, Filtro, Campo> implements
		DocumentoConsultaHelper<Bean, Filtro, Campo> {

	private static final Logger logger = Logger
			.getLogger(DocumentoConsultaHelperImpl.class);

	/**
	 * The injected facades all start null and are read only through getters that throw
	 * ConfigurationException when unset.
	 */
	private FilialFacade<Filial> filialFacade;

	private BancoFacade<Banco> bancoFacade;

	private CarteiraFacade<Carteira> carteiraFacade;

	private TipoDocumentoFacade<TipoDocumento> tipoDocumentoFacade;

	private MoedaFacade<Moeda> moedaFacade;

	public Banco getBanco() {
		return getFiltro().getBanco();
	}

	public Carteira getCarteira() {
		return getFiltro().getCarteira();
	}

	public Periodo getEmissao() {
		// Lazily creates an empty Periodo and stores it on the filter, so a binding on its fields
		// never dereferences null and later calls return that same object.
		if (getFiltro().getEmissao() == null) {
			getFiltro().setEmissao(new Periodo());
		}
		return getFiltro().getEmissao();
	}

	@SuppressWarnings("unchecked")
	public String[] getFiliais() {
		// A null branch list becomes an empty array rather than null, so callers always receive an
		// array.
		if (getBean().getFiltro().getFiliais() == null) {
			return new String[0];
		} else {
			// The array is sized from the list and filled in iteration order with each branch id
			// as a string; for example, branches with ids 3 and 7 give {"3","7"}.
			String[] retorno = new String[getBean().getFiltro().getFiliais()
					.size()];
			int i = 0;
			for (Iterator iterator = getBean().getFiltro().getFiliais()
					.iterator(); iterator.hasNext();) {
				Filial filial = (Filial) iterator.next();
				// Every branch in the list must have a non-null id, otherwise toString throws
				// NullPointerException here.
				retorno[i++] = filial.getId().toString();
			}
			return retorno;
		}
	}

	public Moeda getMoeda() {
		return getFiltro().getMoeda();
	}

	public TipoDocumento getTipoDocumento() {
		return getFiltro().getTipoDocumento();
	}

	public Periodo getVencimento() {
		if (getFiltro().getVencimento() == null) {
			getFiltro().setVencimento(new Periodo());
		}
		return getFiltro().getVencimento();
	}

	public void setBanco(Banco banco) {
		getFiltro().setBanco(banco);
	}

	public void setCarteira(Carteira carteira) {
		getFiltro().setCarteira(carteira);
	}

	public void setEmissao(Periodo emissao) {
		getFiltro().setEmissao(emissao);
	}

	public void setFiliais(String[] filiais) {
		logger.debug("O QUE VEIO DENTRO DE FILIAIS PARA O HELPER : "
				+ filiais);
		// The list stays null when the input is null or empty, so the filter ends up with no
		// branch list at all rather than an empty one.
		ArrayList<Filial> lista = null;
		if (filiais != null && filiais.length > 0) {
			lista = new ArrayList<Filial>();
			for (int i = 0; i < filiais.length; i++) {
				Filial filial = new Filial();
				// Each entry must parse as a long; a NumberFormatException propagates out and
				// leaves the filter untouched, because the filter is written only after the loop.
				filial.setId(Long.parseLong(filiais[i]));
				// The id-only probe is replaced by the facade's lookup result, which is what gets
				// stored; the loop makes one facade call per selected id.
				filial = getFilialFacade().busca(filial);
				lista.add(filial);
			}
		}
		getFiltro().setFiliais(lista);
	}

	public void setMoeda(Moeda moeda) {
		getFiltro().setMoeda(moeda);
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		getFiltro().setTipoDocumento(tipoDocumento);
	}

	public void setVencimento(Periodo vencimento) {
		getFiltro().setVencimento(vencimento);
	}

	public Pessoa getPessoa() {
		return getFiltro().getPessoa();
	}

	public void setPessoa(Pessoa pessoa) {
		getFiltro().setPessoa(pessoa);
	}

	public void preExecutaConsulta() {
		// Only logs at info level and adds no preparation of the filter.
		logger.info("EXECUTANDO preExecutaConsulta();");
	}

	@SuppressWarnings("unchecked")
	private Filtro getFiltro() {
		// Every filter accessor goes through this cast, so the bean and its filter must be
		// present; a null filter makes the calling accessor throw NullPointerException.
		return getBean().getFiltro();
	}

	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getListaFiliais() {
		logger
				.debug("Executando com.ats.financeiro.view.helper.impl.DocumentoConsultaHelperImpl#getListaFiliais():Collection<SelectItem>");
		Collection<SelectItem> lista = new ArrayList<SelectItem>();
		// Unlike the other lists, no blank option is added first, so the result is empty when the
		// facade returns null or no branches.
		Collection<Filial> filiais = getFilialFacade().buscaTodos();
		logger.debug("Filiais listadas: " + filiais);
		if (filiais != null && filiais.size() > 0) {
			for (Filial filial : filiais) {
				SelectItem item = new SelectItem();
				item.setLabel(filial.getNome());
				// Values are id strings, the same form getFiliais returns and setFiliais parses,
				// so a selection survives the round trip.
				item.setValue(filial.getId().toString());
				lista.add(item);
			}
		}
		logger.debug("Itens listados: " + lista);
		return lista;
	}

	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getListaTiposDocumentos() {
		logger
				.debug("Executando com.ats.financeiro.view.helper.impl.DocumentoConsultaHelperImpl#getListaTiposDocumentos():Collection<SelectItem>");
		Collection<SelectItem> lista = new ArrayList<SelectItem>();
		Collection<TipoDocumento> tiposDocumentos = getTipoDocumentoFacade()
				.buscaTodos();
		// A leading option with empty label and empty value is always added, even when the facade
		// returns null or nothing.
		SelectItem item = new SelectItem();
		item.setLabel("");
		item.setValue("");
		lista.add(item);
		logger.debug("Tipos Documentos listadas: " + tiposDocumentos);
		if (tiposDocumentos != null && tiposDocumentos.size() > 0) {
			for (TipoDocumento tipoDocumento : tiposDocumentos) {
				item = new SelectItem();
				item.setLabel(tipoDocumento.getDescricao());
				item.setValue(tipoDocumento.getId().toString());
				lista.add(item);
			}
		}
		logger.debug("Itens listados: " + lista);
		return lista;
	}

	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getListaBancos() {
		logger
				.debug("Executando com.ats.financeiro.view.helper.impl.DocumentoConsultaHelperImpl#getListaBancos():Collection<SelectItem>");
		Collection<SelectItem> lista = new ArrayList<SelectItem>();
		Collection<Banco> bancos = getBancoFacade().buscaTodos();
		// Same layout as the document-type list: a blank option first, then one option per bank
		// labelled by name.
		SelectItem item = new SelectItem();
		item.setLabel("");
		item.setValue("");
		lista.add(item);
		logger.debug("Bancos listadas: " + bancos);
		if (bancos != null && bancos.size() > 0) {
			for (Banco banco : bancos) {
				item = new SelectItem();
				item.setLabel(banco.getNome());
				item.setValue(banco.getId().toString());
				lista.add(item);
			}
		}
		logger.debug("Itens listados: " + lista);
		return lista;
	}

	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getListaCarteiras() {
		logger
				.debug("Executando com.ats.financeiro.view.helper.impl.DocumentoConsultaHelperImpl#getListaCarteiras():Collection<SelectItem>");
		Collection<SelectItem> lista = new ArrayList<SelectItem>();
		Collection<Carteira> cateiras = getCarteiraFacade().buscaTodos();
		SelectItem item = new SelectItem();
		item.setLabel("");
		item.setValue("");
		lista.add(item);
		logger.debug("Cateiras listadas: " + cateiras);
		if (cateiras != null && cateiras.size() > 0) {
			for (Carteira carteira : cateiras) {
				item = new SelectItem();
				// Carteiras are labelled by their codigo, not by a name.
				item.setLabel(carteira.getCodigo());
				item.setValue(carteira.getId().toString());
				lista.add(item);
			}
		}
		logger.debug("Itens listados: " + lista);
		return lista;
	}

	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getListaMoedas() {
		logger
				.debug("Executando com.ats.financeiro.view.helper.impl.DocumentoConsultaHelperImpl#getListaMoedas():Collection<SelectItem>");
		Collection<SelectItem> lista = new ArrayList<SelectItem>();
		Collection<Moeda> moedas = getMoedaFacade().buscaTodos();
		SelectItem item = new SelectItem();
		item.setLabel("");
		item.setValue("");
		lista.add(item);
		logger.debug("Moedas listadas: " + moedas);
		if (moedas != null && moedas.size() > 0) {
			for (Moeda moeda : moedas) {
				item = new SelectItem();
				item.setLabel(moeda.getNome());
				item.setValue(moeda.getId().toString());
				lista.add(item);
			}
		}
		logger.debug("Itens listados: " + lista);
		return lista;
	}

	/**
	 * Throws instead of returning null, so a missing injection shows up at first use; setFiliais
	 * and getListaFiliais both depend on this facade.
	 */
	public FilialFacade<Filial> getFilialFacade() {
		if (filialFacade == null) {
			throw new ConfigurationException(
					"Filial Facade não está configurado.");
		}
		return filialFacade;
	}

	public void setFilialFacade(FilialFacade<Filial> filialFacade) {
		this.filialFacade = filialFacade;
	}

	public BancoFacade<Banco> getBancoFacade() {
		if (bancoFacade == null) {
			throw new ConfigurationException("Banco Facade não está configurado.");
		}
		return bancoFacade;
	}

	public CarteiraFacade<Carteira> getCarteiraFacade() {
		if (carteiraFacade == null) {
			throw new ConfigurationException("Carteira Facade não está configurado.");
		}
		return carteiraFacade;
	}

	public MoedaFacade<Moeda> getMoedaFacade() {
		if (moedaFacade == null) {
			throw new ConfigurationException("Moeda Facade não está configurado.");
		}
		return moedaFacade;
	}

	public TipoDocumentoFacade<TipoDocumento> getTipoDocumentoFacade() {
		if (tipoDocumentoFacade == null) {
			throw new ConfigurationException(
					"Tipo Documento Facade não está configurado.");
		}
		return tipoDocumentoFacade;
	}

	public void setBancoFacade(BancoFacade<Banco> bancoFacade) {
		this.bancoFacade = bancoFacade;
	}

	public void setCarteiraFacade(CarteiraFacade<Carteira> carteiraFacade) {
		this.carteiraFacade = carteiraFacade;
	}

	public void setMoedaFacade(MoedaFacade<Moeda> moedaFacade) {
		this.moedaFacade = moedaFacade;
	}

	public void setTipoDocumentoFacade(
			TipoDocumentoFacade<TipoDocumento> tipoDocumentoFacade) {
		this.tipoDocumentoFacade = tipoDocumentoFacade;
	}

}
