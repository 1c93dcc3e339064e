package zennenix.html;

/**
 * Plain holder for the parts of an output file: type, extension, prefix, name, location and label.
 * The fields have package access, so classes in zennenix.html can set them directly without going
 * through the setters.
 */
public class PathSettings {
        String fileType; 
        String extension; 
        String prefix; 
        String fileName;
        String location;
        String label; 

        public String getLocation( ) {
          return this.location;
        }

        public String getLabel( ) {
          return this.label;
        }

        public String getFileType() {
          return this.fileType;
        }

        public String getPrefix() {
          return this.prefix;
        }

        public String getFileName() {
          return this.fileName;
        }

        public String getExtension() {
          return this.extension;
        }

        /**
         * The value is stored exactly as given; nothing is checked or normalised.
         */
        public void setLocation(String dir) {
          this.location = dir;
        }

        public void setLabel(String label) {
          this.label = label;
        }

        public void setFileType(String fileType) {
          this.fileType = fileType;
        }

        public void setPrefix(String prefix) {
          this.prefix = prefix;
        }

        public void setFileName(String fileName) {
          this.fileName = fileName;
        }

        public void setExtension(String extension) {
          this.extension = extension;
        }
}
