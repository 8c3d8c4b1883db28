/*
 * Creates a temporary file and hands it to a callback to fill before returning it; because the
 * callback can only throw unchecked exceptions, any failure removes the file first.
 */
package com.ats.editorrelatorio.util;

import com.ats.editorrelatorio.exception.ArquivoTemporarioException;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	private FileUtil() {
		super();
	}

	public static File temporario(String prefixo, String sufixo, TratadorArquivo tratador) {
		File arquivo = null;
		try {
			arquivo = File.createTempFile(prefixo, sufixo);
			tratador.processa(arquivo);
		} catch (RuntimeException e) {
			if (arquivo != null) {
				arquivo.delete();
			}
			throw e;
		} catch (IOException e) {
			throw new ArquivoTemporarioException("Problemas ao gerar o arquivo temporário.", e);
		}
		if (arquivo == null) {
			throw new IllegalStateException("O arquivo não poderia estar nulo neste ponto; esta rotina deveria ou retornar um arquivo, ou lançar uma exceção.");
		}
		return arquivo;
	}
	
	public static interface TratadorArquivo {
		void processa(File arquivo);
	}

}
