/*
 * Backs a search screen for fiscal documents that cover several orders, and also lets the user
 * view those orders and send them on to note issuing. executaConsulta fixes the branch (filial)
 * from the access service, runs validaFiltros to queue error messages, and runs the inherited
 * search only when no error is queued. reiniciaConsulta clears the filter and calls
 * desabilitaCampos, which decides which filter inputs are locked. The exibePoup flag and the
 * pedidos list together hold the popup state: filtragemPoup fills and shows the popup, and
 * ocultaPoup, executaConsulta and reiniciaConsulta hide it. emitirNota and incluirNFe pass data to
 * the next view through request attributes.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.facade.DocumentoSaidaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.filtro.NotaVariosPedidosFilter;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class ConsultaNFeVariosPedidosBeanImpl<Pojo extends DocumentoFiscal, Filtro extends NotaVariosPedidosFilter>
		extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = 3722792031285078273L;

	/**
	 * The three services are injected through setters, and their getters throw
	 * ConfigurationException while a service is unset.
	 */
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

	private DocumentoSaidaCadastroFacade documentoSaidaFacade;

	private PedidoBO<Pedido> pedidoBO;

	/**
	 * desabilitaCampos sets these four lock flags together, and most of their getters return false
	 * for null.
	 */
	private Boolean desabilitaChave;

	private Boolean desabilitaNota;

	private Boolean desabilitaPedido;

	private Boolean desabilitaDemaisCampos;

	private Boolean exibePoup;

	private List<Pedido> pedidos;

	private Integer indicePedido;

	private Long ultimoId;

	public void inicializa() 
	{
		// Uses the same validation as a manual search, so a filter that fails validation shows
		// errors instead of results.
		this.executaConsulta();
	}

	/**
	 * 
	 * Metodo para chamar outra tela
	 * 
	 */
	public String encaminhaGestaoNFe() 
	{
		return "gestaoNFe";
	}

	/**
	 * 
	 * Metodo para relatar o estado do status (descricao)
	 * 
	 */
	public String statusPedido(NotaFiscalEletronica nota) 
	{
		// A missing note or internal status CRIADA reads as not issued. Any other note shows "code
		// - status" only when both parts are filled, so code "100" and status "X" give "100 - X".
		// If either part is empty, the result is an empty string.
		if (nota==null		||
			(nota!=null		&& nota.getStatusInterno() != null && nota.getStatusInterno().equals(StatusInternoNFe.CRIADA))) 
		{
			return "Nota n\u00e3o emitida";
		}
		else 
		{
			if(!NullUtil.isEmpty(nota.getCodigoStatus())	&& !NullUtil.isEmpty(nota.getStatus())) 
			{
				return nota.getCodigoStatus() + " - " + nota.getStatus();
			}
			else 
			{
				return "";
			}

		}
	}

	/**
	 * 
	 * Metodo para validar emissao de nota
	 * 
	 */
	public boolean validaEmissaoNotaCriada(NotaFiscalEletronica nota) 
	{
		
		// Returns true for a missing note or for status CRIADA or REJEITADA. A note whose internal
		// status is null returns false.
		if (nota==null		||
			(nota!=null		&& nota.getStatusInterno() != null && (nota.getStatusInterno().equals(StatusInternoNFe.CRIADA) ||
			 nota.getStatusInterno().equals(StatusInternoNFe.REJEITADA)))) 
		{
			return true;
		}
		return false;
	}

	/**
	 * 
	 * Metodo para chamar outra tela
	 * 
	 */
	public String emitirNota(Set<Pedido> pedidos) 
	{
		try 
		{
			// A null or empty selection queues an error, and the null outcome keeps the user on
			// the same view.
			if(pedidos != null	&& pedidos.size() > 0)
			{
				Boolean teste = false;
				List<Long> listaPrecos = new ArrayList<Long>();
				// Only the ids are passed on, in the set's iteration order.
				for(Pedido pedido : pedidos) 
				{
					listaPrecos.add(pedido.getId());
					
				}

				HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
				// The id list lives only as a request attribute, so the next view sees it only if
				// navigation stays within this request.
				request.setAttribute("pedidos", listaPrecos);
				return "notaCriadaVariosPed.emitirNota";
			}
			else 
			{
				super.getMsgService().error("Pedidos n\u00e3o foram selecionados para gerar a nota!");
				return null;
			}

		}
		catch(Exception e) 
		{
			// Any failure is reported through the message service instead of propagating, and the
			// current view stays.
			super.getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * 
	 * Metodo para setar uma nova lista
	 * 
	 */
	public void filtragemPoup(Set<Pedido> pedidos) 
	{
		this.setExibePoup(true);
		// With a null set the popup opens with the previous list. Otherwise the same list instance
		// is emptied and refilled from the set.
		if (pedidos != null) 
		{
			this.getPedidos().clear();
			this.getPedidos().addAll(pedidos);
		}
	}

	public String formataData(Date data) 
	{
		return DateUtil.dataParaString(data);
	}	

	public Long imprimePedido(Persistent pojo) 
	{
		// The cast requires a DoctoPedidoDevolucao, and any other type throws ClassCastException.
		// Order type 55 or 65 returns the entity's own id, and 56 the order code found by DAV number.
		if (((DoctoPedidoDevolucao) pojo).getTipoPedido() == 55 || 
				((DoctoPedidoDevolucao) pojo).getTipoPedido() == 65) 
		{
			return pojo.getId();
		}
		else if (((DoctoPedidoDevolucao) pojo).getTipoPedido() == 56) 
		{
			return getPedidoBO().buscaCodPedido(((Pedido) pojo).getNumeroDAV());
		}
		return null;
	}

	@Override
	public String reiniciaConsulta() 
	{
		// The text filters are reset to empty strings, which desabilitaCampos reads with
		// isEmpty(), so that call unlocks every field.
		super.getFiltro().setFilial(getAcessoService().getFilial());
		super.getFiltro().setEmissao(null);
		super.getFiltro().setChaveAcesso("");
		super.getFiltro().setNumero("");
		super.getFiltro().setCodigoPedido("");
		this.setExibePoup(false);
		this.desabilitaCampos();
		return super.reiniciaConsulta();
	}

	@Override
	public String executaConsulta() 
	{

		// The order matters here: validaFiltros only queues messages, and the check below decides
		// whether to search.
		this.setExibePoup(false);
		super.getFiltro().setFilial(this.getAcessoService().getFilial());
		validaFiltros();

		try 
		{
			// A non-empty error list is wrapped in ValidationException and caught below, so it
			// appears through exception() and the search is skipped.
			if (super.getMsgService().getErrors() != null && super.getMsgService().getErrors().size() == 0) 
			{
				super.executaConsulta();

				// No match adds an informational message, not an error.
				if (super.getDadosPesquisa().size() == 0) 
				{
					super.getMsgService().info("Para os filtros informados nenhum registro foi encontrado.");
				}
			} 
			else 
			{
				throw new ValidationException(super.getMsgService().getErrors());
			}
		}
		catch (Exception e) 
		{
			super.getMsgService().exception(e);
		}
		// Always null, so JSF stays on the current view.
		return null;
	}

	public void desabilitaCampos() 
	{
		// With all three identifying filters empty, everything is editable. Otherwise the number
		// wins over the key, and the key wins over the order code. With number "123" and a key
		// also filled, the number branch runs, so the key and order inputs are locked and the
		// number stays editable.
		if (NullUtil.isEmpty(((NotaVariosPedidosFilter) this.getFiltro()).getNumero()) &&
				NullUtil.isEmpty(((NotaVariosPedidosFilter) this.getFiltro()).getChaveAcesso()) &&
				NullUtil.isEmpty(((NotaVariosPedidosFilter)this.getFiltro()).getCodigoPedido())) 
		{
			desabilitaChave = false;
			desabilitaNota = false;
			desabilitaDemaisCampos = false;
			desabilitaPedido = false;
		}
		else
		{
			if (!((NotaVariosPedidosFilter) this.getFiltro()).getNumero().isEmpty())
			{
				desabilitaChave = true;
				desabilitaNota = false;
				desabilitaPedido = true;
			}
			else if (!((NotaVariosPedidosFilter) this.getFiltro()).getChaveAcesso().isEmpty()) 
			{
				desabilitaChave = false;
				desabilitaNota = true;
				desabilitaPedido = true;
			}
			else if (!((NotaVariosPedidosFilter) this.getFiltro()).getCodigoPedido().isEmpty()) 
			{
				desabilitaChave = true;
				desabilitaNota = true;
				desabilitaPedido = false;
			}

			// Whenever any identifying filter is filled, the remaining fields are locked.
			desabilitaDemaisCampos = true;
		}
	}

	public Integer valorCOO(Persistent pojo) 
	{
		// Non-coupon entities give null here and in impressora.
		if (pojo instanceof CupomFiscal) 
		{
			return ((CupomFiscal) pojo).getCoo();
		}
		return null;
	}

	public Long impressora(Persistent pojo) 
	{
		if (pojo instanceof CupomFiscal) 
		{
			return ((CupomFiscal) pojo).getImpressora().getId();
		}
		return null;
	}

	public String valorDAV(Persistent pojo) 
	{
		if (pojo instanceof CupomFiscal) 
		{
			// Returns "0" both for a coupon without a DAV number and for a non-coupon, so callers
			// cannot tell the two apart. valorPreVenda behaves the same way.
			if(!NullUtil.isEmpty(((CupomFiscal) pojo).getNumeroDAV())) 
			{
				return ((CupomFiscal) pojo).getNumeroDAV();
			}
			else 
			{
				return "0";
			}
		}
		else 
		{
			return "0";	
		}

	}

	public String valorPreVenda(Persistent pojo) 
	{
		if (pojo instanceof CupomFiscal) 
		{
			if(!NullUtil.isEmpty(((CupomFiscal) pojo).getNumeroPreVenda())) 
			{
				return ((CupomFiscal) pojo).getNumeroPreVenda();
			}
			else 
			{
				return "0";
			}
		}
		return "0";
	}

	public void validaFiltros() 
	{
		Periodo p = ((NotaVariosPedidosFilter) this.getFiltro()).getEmissao();
		// When both dates are given, only their order is checked. Otherwise the period is required
		// only when both key and number are empty, so an order code alone does not waive it. With
		// only a start date and an empty key and number, the missing-final-date error is queued.
		// Errors are queued, not thrown.
		if (p.getDataInicio() != null && p.getDataFinal() != null) 
		{
			if (p.getDataInicio().after(p.getDataFinal())) 
			{
				super.getMsgService().error("Período inicial não pode ser posterior ao período final.");
			}
		}
		else if (((NotaVariosPedidosFilter) this.getFiltro()).getChaveAcesso().isEmpty() &&
				 ((NotaVariosPedidosFilter) this.getFiltro()).getNumero().isEmpty()) 
		{
			if (p.getDataInicio() == null && p.getDataFinal() == null) 
			{
				super.getMsgService().error("Período de emissão deve ser informado.");
			}
			else 
			{
				if (p.getDataInicio() == null) 
				{
					super.getMsgService().error("Período de emissão inicial deve ser informado.");
				}

				if (p.getDataFinal() == null) 
				{
					super.getMsgService().error("Período de emissão final deve ser informado.");
				}
			}
		}
	}

	public String incluirNFe()
	{
		// The next view reads the action through the "acaoManutencao" request attribute.
		this.setAtributo("acaoManutencao", "incluir");
		return "manutEmissaoNFPedidos";
	}

	private void setAtributo(String chave, Object valor) 
	{
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance()
				.getExternalContext().getRequest();
		req.setAttribute(chave, valor);
	}

	public void ocultaPoup() 
	{
		this.setExibePoup(false);
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() 
	{
		if (this.documentoSaidaBO == null) 
		{
			throw new ConfigurationException("Serviço de documento de saida não informado.");
		}

		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) 
	{
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public DocumentoSaidaCadastroFacade getDocumentoSaidaFacade() 
	{
		if (this.documentoSaidaFacade == null) 
		{
			throw new ConfigurationException("Documento de saida Facade não informado.");
		}

		return documentoSaidaFacade;
	}

	public void setDocumentoSaidaFacade(DocumentoSaidaCadastroFacade documentoSaidaFacade) 
	{
		this.documentoSaidaFacade = documentoSaidaFacade;
	}

	public Boolean getDesabilitaChave() 
	{
		if(this.desabilitaChave == null) 
		{
			return false;
		}

		return desabilitaChave;
	}

	public void setDesabilitaChave(Boolean desabilitaChave)
	{
		this.desabilitaChave = desabilitaChave;
	}

	public Boolean getDesabilitaNota() 
	{
		if (this.desabilitaNota == null) 
		{
			return false;
		}

		return desabilitaNota;
	}

	public void setDesabilitaNota(Boolean desabilitaNota)
	{
		this.desabilitaNota = desabilitaNota;
	}

	public Boolean getDesabilitaDemaisCampos() 
	{
		if (this.desabilitaDemaisCampos == null) 
		{
			return false;
		}
		return desabilitaDemaisCampos;
	}

	public void setDesabilitaDemaisCampos(Boolean desabilitaDemaisCampos) 
	{
		this.desabilitaDemaisCampos = desabilitaDemaisCampos;
	}

	public Boolean getExibePoup() 
	{
		// Stores false on first read, so the flag is never null after this.
		if (this.exibePoup == null) 
		{
			this.exibePoup = false;
		}

		return exibePoup;
	}

	public void setExibePoup(Boolean exibePoup) 
	{
		this.exibePoup = exibePoup;
	}

	public List<Pedido> getPedidos() 
	{
		// Created lazily so that filtragemPoup can always call clear and addAll.
		if (this.pedidos == null) 
		{
			this.pedidos = new ArrayList<Pedido>();
		}
		return pedidos;
	}

	public void setPedidos(List<Pedido> pedidos) 
	{
		this.pedidos = pedidos;
	}

	public PedidoBO<Pedido> getPedidoBO() 
	{
		if (this.pedidoBO == null) 
		{
			throw new ConfigurationException("PedidoBO não informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) 
	{
		this.pedidoBO = pedidoBO;
	}

	public Integer getIndicePedido() 
	{
		return indicePedido;
	}

	public void setIndicePedido(Integer indicePedido) 
	{
		this.indicePedido = indicePedido;
	}

	public Boolean getDesabilitaPedido() 
	{
		// Unlike the other lock getters, returns the field as stored, which is null until
		// desabilitaCampos first runs.
		return desabilitaPedido;
	}

	public void setDesabilitaPedido(Boolean desabilitaPedido) 
	{
		this.desabilitaPedido = desabilitaPedido;
	}

	public Long getUltimoId() 
	{
		return ultimoId;
	}

	public void setUltimoId(Long ultimoId) 
	{
		this.ultimoId = ultimoId;
	}
}
