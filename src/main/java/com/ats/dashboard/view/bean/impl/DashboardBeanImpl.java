/*
 * Keeps the user's gadget layout for one named view and builds one Spring gadget bean per placed
 * gadget. `verificaIds` loads the layout lazily from the facade and gives each entry a temporary
 * id. It records the stored real ids and looks up a bean named after the gadget's type, all keyed
 * by the temporary id. The page posts layout changes as JSON, which `registraDimensionamento`
 * parses and `salva` persists after restoring real ids. `recarrega` must follow any structural
 * change: it drops all cached state and reloads the view, so the next access rebuilds everything
 * from the facade. A popup edits the parameter of the gadget whose temporary id is in
 * `idSelecionado`.
 */
package com.ats.dashboard.view.bean.impl;

import com.ats.dashboard.facade.GadgetFacade;
import com.ats.dashboard.model.pojo.auxiliar.GadgetDisponivel;
import com.ats.dashboard.model.pojo.auxiliar.GadgetSelecionado;
import com.ats.dashboard.view.bean.DashboardBean;
import com.ats.dashboard.view.bean.GadgetBean;
import com.ats.dashboard.view.helper.GadgetConfigPopupHelper;
import com.ats.dashboard.view.helper.impl.GadgetConfigPopupHelperImpl;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.helper.util.ViewUtil;
import com.sun.faces.config.ConfigurationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.codehaus.jackson.type.TypeReference;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class DashboardBeanImpl implements DashboardBean, ApplicationContextAware
{
	/**
	 * Fixed catalog of gadget type names, each with two integer arguments.
	 * `listarGadgetsDisponiveis` repeats the same values per name.
	 */
	private List<GadgetDisponivel> disponiveis = CollectionUtil.listOf(new GadgetDisponivel[] {
			new GadgetDisponivel("noticiasAts", 4, 2),
			new GadgetDisponivel("tendenciaVendas", 4, 3),
			new GadgetDisponivel("vendaHora", 4, 3),
			new GadgetDisponivel("rankingGrupo", 2, 2),
			new GadgetDisponivel("rankingProduto", 2, 2),
			new GadgetDisponivel("rankingCliente", 2, 2),
			new GadgetDisponivel("rankingVendedor", 2, 2),
			new GadgetDisponivel("rankingVendedorSimplificado", 4, 3),
			new GadgetDisponivel("indiceInadimplencia", 2, 2),
			new GadgetDisponivel("documentoPagar", 3, 2),
			new GadgetDisponivel("documentoReceber", 3, 2),
			new GadgetDisponivel("saldoCirculante", 2, 2),
			new GadgetDisponivel("estoqueMinimo", 2, 2)});
	
	@Override
	public List<GadgetDisponivel> getDisponiveis()
	{
		return disponiveis;
	}	
	
	private List<GadgetSelecionado> selecionados;
	
	/**
	 * Runs `verificaIds` first, so the returned list always has temporary ids and matching beans
	 * in `gadgets`.
	 */
	@Override
	public List<GadgetSelecionado> getSelecionados()
	{
		verificaIds();
		return selecionados;
	}
	
	/**
	 * Bean per selected gadget, keyed by temporary id, not by real id.
	 */
	private Map<Long, GadgetBean<?, Object>> gadgets = new HashMap<Long, GadgetBean<?,Object>>();
	
	public Map<Long, GadgetBean<?, Object>> getGadgets()
	{
		verificaIds();
		return gadgets;
	}
	
	public void setGadgets(Map<Long, GadgetBean<?, Object>> gadgets)
	{
		verificaIds();
		this.gadgets = gadgets;
	}
	
	/**
	 * Seeded with the clock in milliseconds and only incremented, so temporary ids stay unique
	 * within this bean instance.
	 */
	private long proximoId = System.currentTimeMillis();
	
	/**
	 * Maps temporary id to stored id. It survives a JSON reparse, so `salva` can put back the real
	 * ids of gadgets that were already stored.
	 */
	private Map<Long, Long> temporarioParaReal;
	
	/**
	 * Idempotent: repeat calls create nothing new for entries already seen. It needs the facade,
	 * `nomeView` and the application context set, or those getters throw `ConfigurationException`.
	 */
	private void verificaIds()
	{
		if (selecionados == null)
		{
			selecionados = getFachada().gadgetsSelecionados(getNomeView());
			temporarioParaReal = new HashMap<Long, Long>();
		}
		
		for (GadgetSelecionado gadget : selecionados)
		{
			// Entries from the facade or from parsed JSON without a temporary id get the next
			// counter value.
			if (gadget.getIdTemporario() <= 0L)
			{
				gadget.setIdTemporario(proximoId++);
			}
			
			if (gadget.getIdReal() > 0)
			{
				temporarioParaReal.put(gadget.getIdTemporario(), gadget.getIdReal());
			}
			
			if (!gadgets.containsKey(gadget.getIdTemporario()))
			{
				@SuppressWarnings("unchecked")
				GadgetBean<?, Object> bean = (GadgetBean<?, Object>) getApplicationContext().getBean(gadget.getTipo() + "GadgetBean");
				bean.setGadgetId(gadget.getIdReal());
				gadgets.put(gadget.getIdTemporario(), bean);
			}
		}
	}
	
	private String jsonSelecionados;
	
	public String getJsonSelecionados()
	{
		return jsonSelecionados;
	}
	
	public void setJsonSelecionados(String jsonSelecionados)
	{
		this.jsonSelecionados = jsonSelecionados;
	}
	
	private Long idSelecionado;
	
	public Long getIdSelecionado()
	{
		return idSelecionado;
	}
	
	public void setIdSelecionado(Long idSelecionado)
	{
		this.idSelecionado = idSelecionado;
	}
	
	public boolean isAutorizado()
	{
		return getFachada().usuarioTemPermissao();
	}
	
	private boolean palhetaVisivel;
	
	public boolean isPalhetaVisivel()
	{
		return palhetaVisivel;
	}
	
	public void comutaPalheta()
	{
		palhetaVisivel = ! palhetaVisivel;
	}
	
	/**
	 * Persists the posted layout, then rebuilds so newly added gadgets are reloaded from the
	 * facade.
	 */
	public void registraNovo()
	{
		registraDimensionamento();
		recarrega();
	}
	
	/**
	 * Does nothing when no JSON was posted. The payload is cleared after parsing so a later call
	 * cannot apply the same layout twice.
	 */
	public void registraDimensionamento()
	{
		if (NullUtil.isEmpty(getJsonSelecionados()))
		{
			return;
		}
		
		selecionados = JSONUtil.fromJSON(getJsonSelecionados(), new TypeReference<List<GadgetSelecionado>>(){});
		setJsonSelecionados(null);
		try
		{
			salva();
		}
		catch (RuntimeException e)
		{
			// A layout that was not saved (a type without its gadget bean) is dropped, so the
			// next access reloads the stored one.
			selecionados = null;
			throw e;
		}
	}
	
	/**
	 * Removal must be saved before `recarrega`. That method nulls the list, and saving afterwards
	 * would reload and store the old layout.
	 */
	public void excluiSelecionado()
	{
		GadgetSelecionado selecionado = getSelecionado();
		if (selecionado == null)
		{
			return;
		}
		
		selecionados.remove(selecionado);
		gadgets.remove(selecionado.getIdTemporario());
		salva();
		recarrega();
	}
	
	public void configuraSelecionado()
	{
		GadgetBean<?, ?> gadget = getGadget();
		if (gadget == null)
		{
			return;
		}
		
		// The popup is built once and reused until `recarrega` discards it.
		GadgetConfigPopupHelper<Object> popup = getPopupConfig();
		popup.setConfig(gadget.getParametro());
		popup.exibir();
	}
	
	private GadgetBean<?, Object> getGadget()
	{
		GadgetSelecionado selecionado = getSelecionado();
		if (selecionado == null)
		{
			return null;
		}
		else
		{
			return getGadgets().get(selecionado.getIdTemporario());
		}
	}
	
	/**
	 * Linear scan over the selected gadgets comparing temporary ids. A non-positive
	 * `idSelecionado` returns null without loading anything.
	 */
	public GadgetSelecionado getSelecionado()
	{
		if (NullUtil.longNotNull(getIdSelecionado()) <= 0)
		{
			return null;
		}
		
		for (GadgetSelecionado selecionado : getSelecionados())
		{
			if (getIdSelecionado().equals(selecionado.getIdTemporario()))
			{
				return selecionado;
			}
		}
		
		return null;
	}
	
	/**
	 * Overwrites each entry's real id from `temporarioParaReal`, so gadgets parsed from JSON keep
	 * the ids they were stored under. `getSelecionados` also gives any new JSON entries temporary
	 * ids and beans before the facade call.
	 */
	private void salva()
	{
		List<GadgetSelecionado> selecionados = getSelecionados();
		for (GadgetSelecionado sel : selecionados)
		{
			sel.setIdReal(NullUtil.longNotNull(temporarioParaReal.get(sel.getIdTemporario())));
		}
		
		getFachada().salva(getNomeView(), selecionados);
	}
	
	/**
	 * Everything cached is reset, so the next getter call reloads from the facade and assigns
	 * fresh temporary ids.
	 */
	private void recarrega()
	{
		selecionados = null;
		gadgets.clear();
		temporarioParaReal.clear();
		popupConfig = null;
		idSelecionado = null;
		ViewUtil.recarregaView();		
	}
	
	private GadgetConfigPopupHelper<Object> popupConfig;
	
	public GadgetConfigPopupHelper<Object> getPopupConfig()
	{
		if (popupConfig == null)
		{
			popupConfig = new GadgetConfigPopupHelperImpl<Object>()
			{
				@Override
				protected void executaConfirmacao()
				{
					// On confirm, the edited config is written back to the currently selected
					// gadget and the view is reloaded.
					DashboardBeanImpl.this.getGadget().setParametro(getConfig());
					ViewUtil.recarregaView();
				}
				
				@Override
				protected void aposFechar()
				{
					// On close, the selected gadget's parameter is set to null.
					DashboardBeanImpl.this.getGadget().setParametro(null);
				}
			};
		}
		
		return popupConfig;
	}
	
	/**
	 * Null until `inicializaBean` sets it to false. Only `permiteRenderizarGadgets` turns it on.
	 */
	private Boolean renderizaGadgets;
	
	public void inicializaBean()
	{
		renderizaGadgets = false;
	}
	
	public Boolean getRenderizaGadgets()
	{
		return renderizaGadgets;
	}
	
	public void permiteRenderizarGadgets()
	{
		renderizaGadgets = true;
	}
	
	private ApplicationContext applicationContext;
	
	/**
	 * Spring fills the context through `ApplicationContextAware`. Without it, no gadget bean can
	 * be looked up.
	 */
	public ApplicationContext getApplicationContext()
	{
		if (applicationContext == null)
		{
			throw new ConfigurationException("Contexto de aplicação não informado.");
		}
		
		return applicationContext;
	}
	
	public void setApplicationContext(ApplicationContext context) throws BeansException
	{
		this.applicationContext = context;
	}
	
	private GadgetFacade fachada;
	
	public GadgetFacade getFachada()
	{
		if (fachada == null)
		{
			throw new ConfigurationException("Fachada não informada.");
		}
		
		return fachada;
	}
	
	@Resource(name = "gadgetFacade")
	public void setFachada(GadgetFacade fachada)
	{
		this.fachada = fachada;
	}
	
	private String nomeView;
	
	public String getNomeView()
	{
		if (nomeView == null)
		{
			throw new ConfigurationException("View não informada.");
		}
		
		return nomeView;
	}
	
	public void setNomeView(String nomeView)
	{
		this.nomeView = nomeView;
	}	
	
	private GadgetFacade gadgetFacade;
	
	public GadgetFacade getGadgetFacade()
	{
		if (gadgetFacade == null)
		{
			throw new ConfigurationException("Fachada de Gadgets não configurada.");
		}
		
		return gadgetFacade;
	}
	
	public void setGadgetFacade(GadgetFacade gadgetFacade)
	{
		this.gadgetFacade = gadgetFacade;
	}
	
	/**
	 * Builds the catalog from the names the facade returns for the user, in that order, with the
	 * same numbers as `disponiveis`. Unknown names are skipped and a null collection gives an
	 * empty list.
	 */
	public List<GadgetDisponivel> listarGadgetsDisponiveis()
	{
		List<GadgetDisponivel> lista = new ArrayList<GadgetDisponivel>();
		for (String gadget : NullUtil.collectionNotNull(getGadgetFacade().listaGadgetsUsuario()))
		{
			if (gadget.equals("noticiasAts"))
			{
				lista.add(new GadgetDisponivel("noticiasAts", 4, 2));
			}
			else if (gadget.equals("tendenciaVendas"))
			{
				lista.add(new GadgetDisponivel("tendenciaVendas", 4, 3));
			}
			else if (gadget.equals("vendaHora"))
			{
				lista.add(new GadgetDisponivel("vendaHora", 4, 3));
			}
			else if (gadget.equals("rankingGrupo"))
			{
				lista.add(new GadgetDisponivel("rankingGrupo", 2, 2));
			}
			else if (gadget.equals("rankingProduto"))
			{
				lista.add(new GadgetDisponivel("rankingProduto", 2, 2));
			}
			else if (gadget.equals("rankingCliente"))
			{
				lista.add(new GadgetDisponivel("rankingCliente", 2, 2));
			}
			else if (gadget.equals("rankingVendedor"))
			{
				lista.add(new GadgetDisponivel("rankingVendedor", 2, 2));
			}
			else if (gadget.equals("rankingVendedorSimplificado"))
			{
				lista.add(new GadgetDisponivel("rankingVendedorSimplificado", 4, 3));
			}
			else if (gadget.equals("indiceInadimplencia"))
			{
				lista.add(new GadgetDisponivel("indiceInadimplencia", 2, 2));
			}
			else if (gadget.equals("documentoPagar"))
			{
				lista.add(new GadgetDisponivel("documentoPagar", 3, 2));
			}
			else if (gadget.equals("documentoReceber"))
			{
				lista.add(new GadgetDisponivel("documentoReceber", 3, 2));
			}
			else if (gadget.equals("saldoCirculante"))
			{
				lista.add(new GadgetDisponivel("saldoCirculante", 2, 2));
			}
			else if (gadget.equals("estoqueMinimo"))
			{
				lista.add(new GadgetDisponivel("estoqueMinimo", 2, 2));
			}
			
		}
		
		
		
		return lista;
	}
	AcessoService<Permissao> acessoService;
	
}
