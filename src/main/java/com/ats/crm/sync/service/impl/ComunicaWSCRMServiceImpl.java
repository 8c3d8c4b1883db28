/*
 * Talks to the CRM's REST endpoint by sending form-encoded POSTs. Each call names a remote method
 * and carries its arguments as JSON in rest_data, and the JSON reply is parsed into maps or
 * RespostaSync lists. login stores the returned session id in sessionId, every other call reads it
 * through getSessionId, and logout clears it, so login must come first. Endpoint, user and
 * password come from the injected ParametroSyncCrm. Any SyncCRMException passes through unchanged,
 * and other exceptions are wrapped in one with a message for the operation.
 */
package com.ats.crm.sync.service.impl;

import com.ats.crm.sync.config.ParametroSyncCrm;
import com.ats.crm.sync.exception.SyncCRMException;
import com.ats.crm.sync.pojo.auxiliar.ItemRecebido;
import com.ats.crm.sync.pojo.auxiliar.RespostaSync;
import com.ats.crm.sync.pojo.entity.EntityCRM;
import com.ats.crm.sync.pojo.enumeration.TipoSyncCRM;
import com.ats.crm.sync.service.ComunicaWSCRMService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import liquibase.util.MD5Util;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.codehaus.jackson.type.TypeReference;

public class ComunicaWSCRMServiceImpl implements ComunicaWSCRMService {
	
	/**
	 * Must be set through the setter before any call, or getParametroSyncCrm throws
	 * ConfigurationException.
	 */
	private ParametroSyncCrm parametroSyncCrm;	
	/**
	 * Null until login succeeds and reset to null by a successful logout. It is shared by all
	 * calls on this instance.
	 */
	private String sessionId;

    private String getSessionId() {
		if (sessionId == null) {
			throw new SyncCRMException("Nenhuma sessão configurada. Faça login antes de comunicar com o Web service.");
		}
		return sessionId;
	}

	private String getDominioWS() {
    	if (NullUtil.isEmpty(getParametroSyncCrm().getDominioCrm())) {
    		throw new SyncCRMException("Não foi configurado o link para comunicação com o CRM.");
    	}
    	// Removes at most one trailing "/" or "\" so the fixed path can be appended: "host/"
    	// becomes "host", which ends up as "host/custom/service/v4_1_custom/rest.php?".
    	String dominio = getParametroSyncCrm().getDominioCrm().replaceFirst("(/|\\\\)$", "");
    	return new StringBuilder(dominio).append("/custom/service/v4_1_custom/rest.php?").toString();
    }
    
    private String getUsuarioWS() {
    	if (NullUtil.isEmpty(getParametroSyncCrm().getUsuario())) {
    		throw new SyncCRMException("Não foi configurado o usuário para comunicação com o CRM.");
    	}
    	return getParametroSyncCrm().getUsuario();
    }
	
	private String getSenhaWS() {
		if (NullUtil.isEmpty(getParametroSyncCrm().getSenha())) {
    		throw new SyncCRMException("Não foi configurado a senha para comunicação com o CRM.");
    	}
    	return getParametroSyncCrm().getSenha();
	}
	
	/**
	 * Returns the raw response body. Any failure inside, including the SyncCRMException from
	 * getDominioWS when no link is configured, is caught below and becomes the cause of the
	 * generic communication error.
	 */
	private String comunica(String modulo, Object dados) {
		try {
			PostMethod mPost = new PostMethod(getDominioWS());
			mPost.addParameter("method", modulo);
			mPost.addParameter("input_type", "JSON");
			mPost.addParameter("response_type", "JSON");
			// Callers build dados as a LinkedHashMap, so the JSON fields keep the order in which
			// the keys were put.
			mPost.addParameter("rest_data", JSONUtil.toJSON(dados));
			mPost.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

			// A new HttpClient is created on every call, so no connection is reused between
			// requests.
			HttpClient client = new HttpClient();
			try {
				client.executeMethod(mPost);
				String output = mPost.getResponseBodyAsString();

				return output;
			} finally {
				mPost.releaseConnection();
			}
		} catch (Exception e) {
			throw new SyncCRMException("Falha ao cominicar com o Web service.", e);
		}
	}
	
	@SuppressWarnings("unchecked")
	private <T> T comunicaEConverte(String modulo, Object dados, TypeReference<?> destino) {
		try {
			String resposta = comunica(modulo, dados);
			// An empty body yields null instead of an exception, and each caller decides what null
			// means.
			return (T) (NullUtil.isEmpty(resposta) ? null : JSONUtil.fromJSON(resposta, destino));
		} catch (SyncCRMException e) { // Preserva a SyncCRMException original.
			throw e;
		} catch (Exception e) {
			throw new SyncCRMException("Falha ao ler dados retornados do Web service.", e);
		}
	}

	/**
	 * Método para realizar acesso (login) ao Web service do CRM.
	 */
    @Override
	public void login() {
		try {
			LinkedHashMap<String, String> credenciais = new LinkedHashMap<>();
			credenciais.put("user_name", getUsuarioWS());			
			// Sends the MD5 digest computed from the configured password, not the password itself.
			credenciais.put("password", MD5Util.computeMD5(getSenhaWS()));
			
			LinkedHashMap<String, Object> requisicao = new LinkedHashMap<>();
			requisicao.put("user_auth", credenciais);
			
			Map<String , Object> map = comunicaEConverte("login"
				, requisicao					
				, new TypeReference<Map<String , Object>>() {});
			// The session id is read from the "id" field of the reply. A reply with no body or no
			// id leads to the exception below.
			sessionId = map == null ? null : (String) map.get("id");
			
			if (NullUtil.isEmpty(sessionId)) {
				throw new SyncCRMException("Não foi possível recuperar a sessão retornada pelo Web service.");
			}
		} catch (SyncCRMException e) {
			throw e; // Repassa a exception.
		} catch (Exception e) {
			throw new SyncCRMException("Falha ao realizar login no Web service.", e); 
		}
	}

	/**
	 * Método para sair (logout) da sessão aberta no Web service do CRM.
	 */
    @Override
	public void logout() {
		try {
			LinkedHashMap<String, Object> requisicao = new LinkedHashMap<String, Object>();
			requisicao.put("session", getSessionId());
			
			Map<String, Object> map = comunicaEConverte("logout"
				, requisicao
				, new TypeReference<Map<String, Object>>() {});

			// Only an empty reply counts as success here. Any parsed body is treated as a failure,
			// and sessionId is kept.
			if (map != null) {
				throw new SyncCRMException("Não foi possível sair sessão usada durante a integração.");
			}
			
			sessionId = null;
		} catch (SyncCRMException e) {
			throw e; // Repassa a exception.
		} catch (Exception e) {
			throw new SyncCRMException("Falha ao realizar logout no web service.", e);
		}
	}

    @Override
	public Long solicitaUltimoIdSync(String modulo) {
		try {
			LinkedHashMap<String, Object> requisicao = new LinkedHashMap<String, Object>();
			requisicao.put("session", getSessionId()); 
			requisicao.put("modulo", modulo);
			
			Map<String, Object> map = comunicaEConverte("get_ultimo_id_sincronizacao"
				, requisicao
				, new TypeReference<Map<String, Object>>() {});
			// "id_sinc" is expected as a numeric string. If the key is missing or the text is not
			// numeric, parseLong throws and the error is reported by the generic catch below. The
			// null check only covers an empty reply.
			Long idSync = map == null ? null : Long.parseLong((String) map.get("id_sinc"));
			
			if (idSync == null) {
				throw new SyncCRMException("Não foi possível recuperar o idSync para o módulo "
					+ modulo + ".");
			}
			
			return idSync;
		} catch (SyncCRMException e) {
			throw e; // Repassa a exception.
		} catch (Exception e) {
			throw new SyncCRMException("Falha ao buscar o idSync para o módulo " 
				+ modulo + ".", e);
		}
	}

    @Override
    public List<RespostaSync> enviaEntidades(Collection<EntityCRM> entities) {
		try {
			LinkedHashMap<String, Object> requisicao = new LinkedHashMap<String, Object>();
			requisicao.put("session", getSessionId()); 
			// The entities are serialized as a list under "name_value_lists". An empty reply makes
			// this method return null, not an empty list.
			requisicao.put("name_value_lists", entities);
			
			List<RespostaSync> listRetorno = comunicaEConverte("set_entries_by_erp"
				, requisicao
				, new TypeReference<List<RespostaSync>>() {});
			
			return listRetorno;
		} catch (SyncCRMException e) {
			throw e; // Repassa a exception.
		} catch (Exception e) {
			throw new SyncCRMException("Falha ao enviar lista de entidades.", e);
		}
	}

    @Override
	public List<ItemRecebido> recebeEntidades(Long idSync, String modulo) {
		try {
			LinkedHashMap<String, Object> requisicao = new LinkedHashMap<String, Object>();
			requisicao.put("session", getSessionId()); 
			requisicao.put("modulo", modulo);
			requisicao.put("id_sincronizacao", idSync);
				
			List<Map<String, Object>> listRetorno = comunicaEConverte("get_pendentes"
				, requisicao
				, new TypeReference<List<Map<String, Object>>>() {});
			List<ItemRecebido> resposta = new ArrayList<ItemRecebido>();
			// If the reply is empty, listRetorno is null and this loop throws
			// NullPointerException, which comes out as the SyncCRMException below.
			for (Map<String, Object> map : listRetorno) {
				ItemRecebido item = new ItemRecebido();
				item.setModulo((String) map.get("module_name"));
				// Each received item is stored whole, module_name included, as a JSON string, so
				// the entity classes' @JsonCreator constructors can read module_name and
				// name_value_list from it.
				item.setObjeto(JSONUtil.toJSON(map));
				resposta.add(item);
			}
			return resposta;
		} catch (SyncCRMException e) {
			throw e; // Repassa a exception.
		} catch (Exception e) {
			throw new SyncCRMException("Falha ao receber lista de entidades do módulo " + modulo + ".", e);
		}
	}

    @Override
	public void enviaIdSync(List<RespostaSync> listId, TipoSyncCRM tipo) {
		try {
			LinkedHashMap<String, Object> requisicao = new LinkedHashMap<String, Object>();
			requisicao.put("session", getSessionId()); 
			requisicao.put("name_value_lists", listId);
			// tipo is serialized through TipoSyncCRM's @JsonValue as "recebido" or "enviado".
			requisicao.put("tipo_envio", tipo);	
			// The reply is ignored. Only transport failures or a missing session raise an error.
			comunica("set_status_transacao", requisicao);
		} catch (SyncCRMException e) {
			throw e; // Repassa a exception.
		} catch (Exception e) {
			throw new SyncCRMException("Falha ao enviar lista de idSync.", e);
		}
	}

    /**
     * Throws ConfigurationException, not SyncCRMException, when nothing was injected. Inside login
     * and the other operations that exception is caught and wrapped in their own message.
     */
    public ParametroSyncCrm getParametroSyncCrm() {
    	if (parametroSyncCrm == null) {
    		throw new ConfigurationException("ParametroSyncCrm não foi configurado.");
    	}
		return parametroSyncCrm;
	}

	public void setParametroSyncCrm(ParametroSyncCrm parametroSyncCrm) {
		this.parametroSyncCrm = parametroSyncCrm;
	}
}
