/*
 * Exports and imports mobile sync records as a JSON file in which each entry pairs a
 * TipoEntidadeSync with that record's own JSON text. Export adds the transitive dependencies of
 * the chosen types and orders them so dependencies come first. It then collects each type's
 * entities from the plugin that the factory maps it to. Import reads the pairs back and passes
 * each value to the matching plugin's addEntity. Both services must be set through the setters
 * first, or the getters throw ConfigurationException.
 */
package com.ats.mobile.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.util.TempFileService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.io.OutputCallback;
import com.ats.mobile.model.pojo.enumeration.TipoEntidadeSync;
import com.ats.mobile.model.sync.entity.AbstractEntityMobile;
import com.ats.mobile.service.ImportaExportaDadosMobileService;
import com.ats.mobile.service.plugin.EntityMobileServiceFactory;
import com.ats.mobile.service.plugin.EntityMobileServicePlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.codehaus.jackson.type.TypeReference;

public class ImportaExportaDadosMobileServiceImpl<Entity extends AbstractEntityMobile,
	Service extends EntityMobileServicePlugin<Entity>> implements ImportaExportaDadosMobileService {
	
	private final Logger logger = Logger.getLogger(ImportaExportaDadosMobileServiceImpl.class);
	
	private TempFileService tempFileService;
	
	private EntityMobileServiceFactory<Entity, Service> entityServiceFactory;
	
	@Override
	@SuppressWarnings("unchecked")
	public InformacaoDownload geraExportacao(Set<TipoEntidadeSync> tipos) {
		// A null or empty tipos fails with a ValidationException before any plugin is looked up.
		new ValidationDSL().falso("Informe ao menos um tipo de registro para exportação.", 
				NullUtil.isEmpty(tipos)).valida();
		
		// Copied into a mutable list because processaDependencias clears and refills its argument
		// and ordenaEntidades swaps in place; the caller's set is not touched.
		List<TipoEntidadeSync> tiposFinais = new ArrayList<TipoEntidadeSync>(tipos);
		processaDependencias(tiposFinais);
		// Must follow processaDependencias, whose HashSet refill leaves the order arbitrary.
		ordenaEntidades(tiposFinais);
		
		final List<ChaveValor<TipoEntidadeSync, String>> listaDados = new LinkedList<ChaveValor<TipoEntidadeSync,String>>();
		for (TipoEntidadeSync tipo : tiposFinais) {
			Service service = getEntityServiceFactory().getService(tipo);
			
			// Called with null version, null lastId and limit 0, so the plugin's query decides
			// what that selects; a null list counts as empty.
			for (AbstractEntityMobile entity : NullUtil.listNotNull(
					service.getListaEntities(null, null, 0))) {
				// Each entity is serialized on its own, so every value is a JSON string nested
				// inside the outer JSON written below.
				listaDados.add(new ChaveValorImpl<TipoEntidadeSync, String>(
						tipo, JSONUtil.toJSON(entity)));
			}
		}
		
		return getTempFileService().geraDownloadTemporario(
				MessageFormat.format("dados-mobile-{0}.json", DateUtil.dataParaFileName(new Date())),
				"text/plain", new OutputCallback() {
					public void produzConteudo(OutputStream out) throws IOException {
						Writer writer = new OutputStreamWriter(out, "ISO8859-1");
						writer.write(JSONUtil.toJSON(listaDados));
						writer.flush();
					}
				});
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void processaImportacao(Set<TipoEntidadeSync> tipos, UploadedFile file) {
		new ValidationDSL().falso("Favor informar qual arquivo será importado.", file == null)
			.falso("Informe ao menos um tipo de registro para importação.", NullUtil.isEmpty(tipos))
			.valida();
		
		List<ChaveValorImpl<TipoEntidadeSync, String>> registros = null;
		// A ValidationException from parsing passes through unchanged; any other failure, such as
		// an I/O error or malformed JSON, is logged with its cause and replaced by a generic
		// ValidationException.
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(file.getInputStream(), "ISO8859-1"));
			// The anonymous TypeReference keeps the generic list type, so the parser builds
			// ChaveValorImpl entries rather than plain maps.
			TypeReference<List<ChaveValorImpl<TipoEntidadeSync, String>>> tipo =
					new TypeReference<List<ChaveValorImpl<TipoEntidadeSync, String>>>() {
			};
			registros = JSONUtil.fromJSON(br, tipo);
		} catch (ValidationException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Falha ao processar arquivo", e);
			throw new ValidationException("Falha ao processar arquivo de importação.");
		}
		// Records are applied in file order, which for files from geraExportacao is dependencies
		// first; pairs whose type is not in tipos are skipped, and dependencies are not added as
		// they are on export.
		for (ChaveValorImpl<TipoEntidadeSync, String> cv : NullUtil.listNotNull(registros)) {
			if (tipos.contains(cv.getChave())) {
				getEntityServiceFactory().getService(cv.getChave()).addEntity(cv.getValor());
			}
		}
	}
	
	/**
	 * Ordena de acordo com as dependencias
	 */
	private void ordenaEntidades(List<TipoEntidadeSync> tipos) {
		// When a later element is a dependency of tipo1, the two swap and x is decremented, so the
		// same position is checked again with the moved element. Example: [A, B] where A depends
		// on B becomes [B, A] at x=0, x returns to 0, and B finds nothing after it. The last
		// position is never checked because nothing follows it.
		for (int x = 0; x+1 < tipos.size(); x++) {
			TipoEntidadeSync tipo1 = tipos.get(x);
			List<TipoEntidadeSync> dependencias = tipo1.getDependencias();
			if (!NullUtil.isEmpty(dependencias)) {
				for (int y = x+1; y < tipos.size(); y++) {
					TipoEntidadeSync tipo2 = tipos.get(y);
					if (dependencias.contains(tipo2)) {
						tipos.set(x, tipo2);
						tipos.set(y, tipo1);
						x--;
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void processaDependencias(Collection<TipoEntidadeSync> tipos) {
		if (NullUtil.isEmpty(tipos)) {
			return;
		}
		// A set, so a type reached through several dependency paths appears once.
		Set<TipoEntidadeSync> newList = new HashSet<TipoEntidadeSync>();
		for (TipoEntidadeSync e : tipos) {
			adicionaTipo(e, newList);
		}
		// The caller's collection is cleared and refilled, so it must be modifiable, and its
		// earlier order is lost.
		tipos.clear();
		tipos.addAll(newList);
	}
	
	private void adicionaTipo(TipoEntidadeSync e, Set<TipoEntidadeSync> tipos) {
		// Adding the type before recursing, with the contains check, stops recursion on types
		// already visited, including cyclic dependencies.
		tipos.add(e);
		for (TipoEntidadeSync d : e.getDependencias()) {
			if (!tipos.contains(d)) {
				adicionaTipo(d, tipos);
			}
		}
	}
	
	public TempFileService getTempFileService() {
		if (tempFileService == null) {
			throw new ConfigurationException("TempFileService não informado.");
		}
		return tempFileService;
	}
	
	public void setTempFileService(TempFileService tempFileService) {
		this.tempFileService = tempFileService;
	}

	public EntityMobileServiceFactory<Entity, Service> getEntityServiceFactory() {
		if (entityServiceFactory == null) {
			throw new ConfigurationException("EntityServiceFactory não informado.");
		}
		return entityServiceFactory;
	}

	public void setEntityServiceFactory(EntityMobileServiceFactory<Entity, Service> entityServiceFactory) {
		this.entityServiceFactory = entityServiceFactory;
	}

}
