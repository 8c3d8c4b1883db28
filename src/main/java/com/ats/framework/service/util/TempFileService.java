/*
 * Produces a file in temporary storage and describes it as a download (name, MIME type and
 * content), so it can be handed to the browser later, possibly in another request.
 */
package com.ats.framework.service.util;

import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.util.io.OutputCallback;

public interface TempFileService {

	/**
	 * Cria um arquivo temporário cujo conteúdo é escrito pelo callback.
	 *
	 * @param nomeArquivo nome do arquivo para o usuário
	 * @param mime tipo MIME do conteúdo
	 * @param callback escreve o conteúdo
	 * @return a informação do download do arquivo criado
	 */
	InformacaoDownload geraDownloadTemporario(String nomeArquivo, String mime, OutputCallback callback);

}
