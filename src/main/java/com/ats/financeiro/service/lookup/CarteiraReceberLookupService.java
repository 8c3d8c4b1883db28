/*
 * Narrows the carteira lookup by excluding entries whose AmbasReceberPagar is PAGAR, and reworks
 * both lookups. A non-empty result gains a blank entry, and the map is re-sorted through
 * SelectItemUtil before it is returned. The class declares its own carteiraBO and bancoBO fields
 * and overrides all four accessors, so injected BOs are stored here and the inherited methods
 * reach them through the getters.
 */
package com.ats.financeiro.service.lookup;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.faces.model.SelectItem;

public class CarteiraReceberLookupService extends CarteiraLookupService
{
	/**
	 * Hides the field of the same name in CarteiraLookupService; the overriding setter writes
	 * here, so the parent's field is left unset.
	 */
	private BO<Carteira> carteiraBO;
	private BO<Banco> bancoBO;

	@Override
	protected Collection<Carteira> buscaCarteiras(String chave)
	{
		Collection<Carteira> aux;
		Collection<Carteira> carteirasRelacionadas;
		Collection<Carteira> retorno = null;
		Banco banco;

		banco = getBancoBO().lookupPorChave(chave);

		if (banco != null)
		{
			// Reads this class's own field, the one setCarteiraBO fills.
			aux = carteiraBO.buscaTodos();

			if (aux != null && aux.size() > 0)
			{
				carteirasRelacionadas = new ArrayList<Carteira>();

				for ( Carteira carteira : aux)
				{
					if (carteira.getBanco().equals(banco))
					{
						// Keeps a carteira when it belongs to the resolved bank and is not marked
						// PAGAR.
						if (!carteira.getAmbasReceberPagar().equals(AmbasReceberPagar.PAGAR))
							carteirasRelacionadas.add(carteira);
					}
				}

				if (carteirasRelacionadas != null && carteirasRelacionadas.size() > 0)
				{
					retorno = ordenaAgencias(carteirasRelacionadas);
				}
				else
					retorno = new ArrayList<Carteira>();
			}
			else
				retorno = new ArrayList<Carteira>();
		}
		else
			retorno = new ArrayList<Carteira>();

		return retorno;
	}

	@Override
	public Map<String, String> buscaPelaChave(String chave)
	{
		Map<String, String> retorno = new TreeMap<String, String>();

		retorno = super.buscaPelaChave(chave);
		// A blank key and label are added only when something matched, so an empty option sits
		// alongside the matches, and an empty result stays empty.
		if (!retorno.isEmpty())
			retorno.put("", "");

		// The map is rebuilt in the order SelectItemUtil gives to the described items, so the
		// blank entry is placed by that same order.
		retorno = ordena(retorno);
		return retorno;
	}

	@Override
	public Map<String, String> buscaPeloValor(String valor)
	{
		Map<String, String> retorno = new LinkedHashMap<String, String>();

		retorno = super.buscaPeloValor(valor);
		if (!retorno.isEmpty())
			retorno.put("", "");

		retorno = ordena(retorno);
		return retorno;
	}

	/**
	 * Turns each entry into a SelectItem with the key as value and the description as label, and
	 * sorts the list with SelectItemUtil.ordenaOrdemAlfabeticaDescricao. It then copies the list
	 * into a LinkedHashMap so the sorted order survives; null keys are skipped.
	 */
	private Map<String, String> ordena(Map<String, String> retorno)
	{
		Map<String, String> retornoOrd = new LinkedHashMap<String, String>();
		List<SelectItem> lista = new ArrayList<SelectItem>();
		SelectItem item;

		Set<String> chaves = retorno.keySet();
		for (String chave : chaves)
		{
			if(chave != null)
			{
				item = new SelectItem(chave, retorno.get(chave));
				lista.add(item);
			}
		}

		lista = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(lista);

		// The values were created from String keys, so the cast back to String always holds.
		for (SelectItem selectItem : lista)
			retornoOrd.put((String) selectItem.getValue(), selectItem.getLabel());

		return retornoOrd;
	}

	/**
	 * @return the carteiraBO
	 */
	@Override
	public BO<Carteira> getCarteiraBO()
	{
		// Fails fast with ConfigurationException if the overriding setCarteiraBO was never called.
		if (carteiraBO == null)
			throw new ConfigurationException("BO de carteira não configurado.");

		return carteiraBO;
	}

	/**
	 * @param carteiraBO the carteiraBO to set
	 */
	@Override
	public void setCarteiraBO(BO<Carteira> carteiraBO)
	{
		this.carteiraBO = carteiraBO;
	}

	/**
	 * @return the bancoBO
	 */
	@Override
	public BO<Banco> getBancoBO()
	{
		// Fails fast with ConfigurationException if the overriding setBancoBO was never called.
		if (bancoBO == null)
			throw new ConfigurationException("BO de bancos não configurado.");

		return bancoBO;
	}

	/**
	 * @param bancoBO the bancoBO to set
	 */
	@Override
	public void setBancoBO(BO<Banco> bancoBO)
	{
		this.bancoBO = bancoBO;
	}
}
